#!/usr/bin/env python3
"""Finds the files of src/main/java (and of stubs/ that hand on to them) that do not build yet and writes them as the compiler's
excludes in pom.xml (between <!--EXCLUDES--> markers). Compiles without -sourcepath, dropping
each file javac reports an error in, until the rest builds. Run from the checkout's root after
`mvn generate-sources` (R under target/generated-sources/r) with the class path in $CP.
`--check` only prints what would change. The list must only shrink: it refuses to leave out a first-commit file that built before.
A first-commit file that repeats a class another file holds (a piece such as A.2.java) stays on the list uncompiled."""
import os, re, subprocess, sys, tempfile

root = os.getcwd()
cp = os.environ["CP"]
roots = ("src/main/java/", "stubs/")
main = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
extra = sorted(os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources/r") for f in fs if f.endswith(".java"))
pom = open("pom.xml", encoding="utf-8").read()
old = set(re.findall(r"<exclude>(.*?)</exclude>", pom))
first = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
firsts = set(p.split("/", 3)[-1] for p in subprocess.run(["git", "ls-tree", "-r", "--name-only", first, "src/main/java"],
                                                           capture_output=True, text=True).stdout.split())
decl = {}
for p in main:
    src = open(p, encoding="utf-8", errors="replace").read()
    m = re.search(r"^(?:(?:public|final|abstract)\s+)*(?:class|interface|enum)\s+(\w+)", src, re.M)
    if m:
        decl.setdefault(os.path.dirname(p) + "/" + m.group(1), []).append(p)
# javac would report the repeated class in whichever of the two files it reads second, so the piece is never compiled.
repeats = set(p for k, ps in decl.items() if len(ps) > 1 for p in ps
              if p != k + ".java" and p.split("/", 3)[-1] in firsts)
todo = set(main) - repeats
out = tempfile.mkdtemp()
while True:
    with open(os.path.join(out, "files"), "w") as f:
        f.write("\n".join(sorted(todo) + extra))
    r = subprocess.run(["javac", "-nowarn", "-Xlint:-options", "-encoding", "UTF-8", "-source", "10", "-target", "10",
                        "-proc:none", "-implicit:none", "-Xmaxerrs", "100000", "-cp", cp, "-d", out,
                        "@" + os.path.join(out, "files")], capture_output=True, text=True)
    bad = set(m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M))
    if not bad:
        break
    stray = [b for b in bad if b not in todo]
    if stray:
        sys.exit("errors outside src/main/java:\n" + "\n".join(sorted(stray)[:50]) + "\n" + r.stderr[:3000])
    todo -= bad
    print(len(todo), "build,", len(main) - len(todo), "left out", file=sys.stderr)
tests = set(os.path.join(d, f) for d, _, fs in os.walk("src/test/java") for f in fs if f.endswith(".java"))
while tests:
    r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-implicit:none", "-Xmaxerrs", "100000",
                        "-cp", cp + ":" + out, "-d", tempfile.mkdtemp()] + sorted(tests), capture_output=True, text=True)
    bad = set(re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M))
    if not bad:
        break
    tests -= bad
if "src/main/java/com/ralreno/oncon/application/MyApplication.java" not in todo:
    # Every test runs inside the manifest's Application: none can run until it builds.
    tests = set(t for t in tests if not t.endswith("Test.java"))
left_tests = sorted(p[len("src/test/java/"):] for d, _, fs in os.walk("src/test/java") for f in fs
                    for p in [os.path.join(d, f)] if f.endswith(".java") and p not in tests)
print("tests left out:", " ".join(left_tests) or "none")
new = set(p.split("/", 3)[-1] if p.startswith(roots[0]) else p[len(roots[1]):] for p in main if p not in todo)
grown = sorted((new - old) & firsts) if old else []
print("left out: %d of %d (was %d)" % (len(new), len(main), len(old)))
if grown:
    print("would newly leave out:\n  " + "\n  ".join(grown))
if "--check" in sys.argv:
    sys.exit(1 if grown else 0)
if grown and "--allow-grow" not in sys.argv:
    sys.exit("refusing to grow the list")
lines = "".join("            <exclude>%s</exclude>\n" % p for p in sorted(new))
pom = re.sub(r"(<!--EXCLUDES-->\n).*?( *</excludes>)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
lines = "".join("            <testExclude>%s</testExclude>\n" % p for p in left_tests)
pom = re.sub(r"(<!--TESTEXCLUDES-->\n).*?( *</testExcludes>)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
open("pom.xml", "w", encoding="utf-8").write(pom)
