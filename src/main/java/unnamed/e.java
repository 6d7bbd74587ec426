/*
 * A typed builder on g whose setters each call the same-named method in g and return this, so
 * chained calls keep the e type. The constructor fixes the result class to bF and installs a fresh
 * cG through b(). c() passes a one-element array built from a.d() to g's array setter, and d()
 * does the same with a.c() by way of a(). clone copies through g's e() and casts the result.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class e<ModelType> extends
		g<ModelType, aH, bT, bF> {
	public final e<ModelType> a() {
		super.a(new E[] { a.c() });
		return this;
	}

	public final e<ModelType> b() {
		cG animationFactory = new cG<>();
		if (animationFactory == null) {
			throw new NullPointerException("Animation factory must not be null!");
		}
		// Each call replaces field b with a new cG, discarding whatever was set before.
		b = animationFactory;
		return this;
	}

	public final e<ModelType> a(int resourceId) {
		super.b(resourceId);
		return this;
	}

	public final e<ModelType> a(B thumbnail) {
		super.b(thumbnail);
		return this;
	}

	public final e<ModelType> a(ModelType model) {
		super.b(model);
		return this;
	}

	@Override
	public final cV<bF> a(ImageView imageView) {
		return super.a(imageView);
	}

	@Override
	final void c() {
		super.a(new E[] { a.d() });
	}

	@Override
	final void d() {
		a();
	}

	e(Context context, Class<ModelType> modelClass,
			cB<ModelType, aH, bT, bF> streamFactory, i glide,
			cs requestTracker, cm lifecycle) {
		super(context, modelClass, streamFactory, bF.class, glide,
				requestTracker, lifecycle);
		b();
	}

	@Override
	@SuppressWarnings({ "CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException",
			"MethodDoesntCallSuperMethod" })
	public Object clone() throws CloneNotSupportedException {
		return (e) super.e();
	}

	@Override
	public final g a(int first, int second) {
		super.a(first, second);
		return this;
	}

	@Override
	public final g a(A value) {
		super.a(value);
		return this;
	}

	@Override
	public final g a(D value) {
		super.a(value);
		return this;
	}

	@Override
	public final g a(P value) {
		super.a(value);
		return this;
	}

	@Override
	public final g a(boolean flag) {
		super.a(flag);
		return this;
	}

	@Override
	public final g a(E[] values) {
		super.a(values);
		return this;
	}

	@Override
	public final g b(int resourceId) {
		super.b(resourceId);
		return this;
	}

	@Override
	public final g b(B thumbnail) {
		super.b(thumbnail);
		return this;
	}

	@Override
	public final g b(ModelType model) {
		super.b(model);
		return this;
	}

}
