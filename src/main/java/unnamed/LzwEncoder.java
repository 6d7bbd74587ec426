/*
 * Compresses a byte array of pixel values with variable-width LZW codes. nextPixel feeds encode,
 * which looks up prefix-plus-pixel pairs in an open-addressed hash table (hashKeys with
 * codeTable). output packs each code LSB-first into bytes, and writeByte with flushPacket groups
 * those bytes into length-prefixed blocks. Code width grows as entries are added, up to maxBits. A
 * full table is cleared and marked with a clear code. The end code flushes the leftover bits and
 * the last block.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW compressor that writes variable-length codes in length-prefixed blocks of at most 254 bytes.
 */
final class LzwEncoder {
  private byte[] packetBuffer;
  private int bitsLeft;
  private int curAccum;
  /**
   * bitMasks[n] equals (1 << n) - 1, used to keep the low n bits of the accumulator.
   */
  private int[] bitMasks;
  /**
   * Bytes waiting in packetBuffer, reset by flushPacket and at the start of encode.
   */
  int bufferCount;
  int codeSize;
  int pos;
  int usedEntry;
  /**
   * Pixels still to read. nextPixel returns -1 once it reaches zero.
   */
  int remaining;
  int initCodeSize;
  int maxCode;
  int[] codeTable;
  int colorDepth;
  private byte[] pixels;
  int hashSize;
  int endCode;
  int clearCode;
  int[] hashKeys;
  int maxTableSize;
  int maxBits;
  boolean clearFlag;
  int imgHeight;
  int imgWidth;


  {
    this.maxBits = 12;
    this.maxTableSize = 4096;
    // hashKeys holds the packed (pixel, prefix) key of each slot, or -1 when empty. codeTable
    // holds the code assigned to that slot.
    this.hashKeys = new int[5003];
    this.codeTable = new int[5003];
    this.hashSize = 5003;
    this.usedEntry = 0;
    this.clearFlag = false;
    this.curAccum = 0;
    this.bitsLeft = 0;
    this.bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535};
    this.packetBuffer = new byte[256];
  }

  LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
    super();

    this.imgWidth = width;
    this.imgHeight = height;
    this.pixels = pixels;
    // The color depth is clamped to at least 2.
    this.colorDepth = Math.max(2, colorDepth);
  }

  /**
   * A block is flushed once 254 bytes are buffered, so no block exceeds that length.
   */
  private void writeByte(byte c, OutputStream outs) throws IOException {
    this.packetBuffer[this.bufferCount++] = c;
    if (this.bufferCount >= 254) {
      this.flushPacket(outs);
    }
  }

  final void clearHashTable(int hsize) {
    for (int i = 0; i < hsize; i++) {
      this.hashKeys[i] = -1;
    }
  }

  final void encode(int initBitSize, OutputStream outs) throws IOException {
    int shiftCount = 0;
    this.initCodeSize = initBitSize;
    this.clearFlag = false;
    this.codeSize = this.initCodeSize;
    this.maxCode = (1 << this.codeSize) - 1;
    // The shift binds looser than the subtraction, so with initBitSize 9 the clear code is 256,
    // the end code 257, the first free code 258 and maxCode 511.
    this.clearCode = 1 << initBitSize - 1;
    this.endCode = this.clearCode + 1;
    this.usedEntry = this.clearCode + 2;
    this.bufferCount = 0;
    int frcIn = this.nextPixel();

    // Starting from 5003 the size doubles 4 times before reaching 65536, so hshift is 4 and index
    // = (pixel << 4) ^ prefix.
    for (int fsize = this.hashSize; fsize < 65536; fsize *= 2) {
      ++shiftCount;
    }

    int hshift = 8 - shiftCount;
    int hsizeReg = this.hashSize;
    this.clearHashTable(hsizeReg);
    this.output(this.clearCode, outs);

    outerLoop:
    while (true) {
      int pixel = this.nextPixel();
      if (pixel == -1) {
        break;
      }

      // The key packs the pixel above the 12-bit prefix code, so each (prefix, pixel) pair is
      // unique.
      int fcodeReg = (pixel << this.maxBits) + frcIn;
      int index = pixel << hshift ^ frcIn;
      if (this.hashKeys[index] == fcodeReg) {
        frcIn = this.codeTable[index];
        continue;
      }

      if (this.hashKeys[index] >= 0) {
        // collision: probe with a secondary hash until a free or matching slot is found
        int disp = hsizeReg - index;
        if (index == 0) {
          disp = 1;
        }

        do {
          index -= disp;
          if (index < 0) {
            index += hsizeReg;
          }

          if (this.hashKeys[index] == fcodeReg) {
            frcIn = this.codeTable[index];
            continue outerLoop;
          }
        } while (this.hashKeys[index] >= 0);
      }

      // No match: the current prefix is emitted, and the new pair takes the next free code while
      // the table has room.
      this.output(frcIn, outs);
      if (this.usedEntry < this.maxTableSize) {
        this.codeTable[index] = this.usedEntry++;
        this.hashKeys[index] = fcodeReg;
        frcIn = pixel;
        continue;
      }

      // table full: reset it and emit a clear code
      this.clearHashTable(this.hashSize);
      this.usedEntry = this.clearCode + 2;
      this.clearFlag = true;
      this.output(this.clearCode, outs);
      frcIn = pixel;
    }

    this.output(frcIn, outs);
    this.output(this.endCode, outs);
  }

  private void flushPacket(OutputStream outs) throws IOException {
    if (this.bufferCount > 0) {
      outs.write(this.bufferCount);
      outs.write(this.packetBuffer, 0, this.bufferCount);
      this.bufferCount = 0;
    }

  }

  /**
   * Returns the next byte as an unsigned value from 0 to 255, or -1 when the input is used up.
   */
  int nextPixel() {
    if (this.remaining == 0) {
      return -1;
    } else {
      --this.remaining;
      byte pixel = this.pixels[this.pos++];
      return 255 & pixel;
    }
  }

  /**
   * The unused high bits of the accumulator are masked off before the new code is shifted in above
   * them. Example: with 3 bits left and a 9-bit code, bitsLeft becomes 12, one byte is written and
   * 4 bits remain.
   */
  final void output(int code, OutputStream outs) throws IOException {
    this.curAccum &= this.bitMasks[this.bitsLeft];
    if (0 < this.bitsLeft) {
      this.curAccum |= code << this.bitsLeft;
    } else {
      this.curAccum = code;
    }

    for (this.bitsLeft += this.codeSize; this.bitsLeft >= 8; this.bitsLeft -= 8) {
      this.writeByte((byte) (255 & this.curAccum), outs);
      this.curAccum >>= 8;
    }

    // The width grows once usedEntry passes the current maxCode. After a clear it drops back to
    // the initial width. At 12 bits maxCode becomes 4096, so it stops growing.
    if (this.usedEntry > this.maxCode || this.clearFlag) {
      if (this.clearFlag) {
        this.codeSize = this.initCodeSize;
        this.maxCode = (1 << this.codeSize) - 1;
        this.clearFlag = false;
      } else {
        ++this.codeSize;
        if (this.codeSize == this.maxBits) {
          this.maxCode = this.maxTableSize;
        } else {
          this.maxCode = (1 << this.codeSize) - 1;
        }
      }
    }

    // After the end code, the partial final byte is written, and the remaining block goes out with
    // its length prefix.
    if (code == this.endCode) {
      while (this.bitsLeft > 0) {
        this.writeByte((byte) (255 & this.curAccum), outs);
        this.curAccum >>= 8;
        this.bitsLeft -= 8;
      }

      this.flushPacket(outs);
    }

  }

}
