/*
 * Wraps another LoadProvider and forwards every getter to it, except the source decoder and source
 * encoder. Those two can be overridden per instance through public fields and fall back to the
 * delegate while null. copy() makes a shallow field copy, so a copy shares the delegate but can be
 * given its own overrides without affecting the original.
 */
package unnamed;

import java.io.File;

public final class CloneableLoadProvider<A, T, Z, R> implements LoadProvider<A, T, Z, R>, Cloneable {
    public Decoder<T, Z> sourceDecoder;
    public ResourceEncoder<T> sourceEncoder;
    private final LoadProvider<A, T, Z, R> delegate;

    public CloneableLoadProvider(LoadProvider<A, T, Z, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }
    @Override
    public final ModelLoader<A, T> getModelLoader() {
        return delegate.getModelLoader();
    }
    @Override
    public final Decoder<File, Z> getCacheDecoder() {
        return delegate.getCacheDecoder();
    }
    @Override
    public final Decoder<T, Z> getSourceDecoder() {
        // A non-null override wins; otherwise the delegate's decoder is used.
        return sourceDecoder != null ? sourceDecoder : delegate.getSourceDecoder();
    }
    @Override
    public final ResourceEncoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : delegate.getSourceEncoder();
    }
    @Override
    public final ResourceEncoder<Z> getEncoder() {
        return delegate.getEncoder();
    }
    @Override
    public final ResourceTranscoder<Z, R> getTranscoder() {
        return delegate.getTranscoder();
    }

    public final CloneableLoadProvider<A, T, Z, R> copy() {
        CloneableLoadProvider<A, T, Z, R> clone;
        try {
            // The class implements Cloneable, so super.clone does not throw here. The copy shares
            // the delegate and the current override references.
            clone = (CloneableLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }
}
