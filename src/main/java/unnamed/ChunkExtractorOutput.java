package unnamed;

import android.util.SparseArray;

import java.util.Objects;

public final class ChunkExtractorOutput implements ExtractorSink {
    public static final ChunkExtractorOutputFactory FACTORY = new ChunkExtractorOutputFactory();
    public final Extractor extractor;
    public final int primaryTrackType;
    public final TrackOutput defaultTrackOutput;
    public final SparseArray<TrackBinding> trackBindings;
    public boolean prepared;
    public TrackSinkProvider trackSinkProvider;
    public long durationUs;
    public SeekMap seekMap;
    public TrackOutput[] trackOutputs;

    public ChunkExtractorOutput(Extractor extractor, int primaryTrackType, TrackOutput defaultTrackOutput) {
        this.extractor = extractor;
        this.primaryTrackType = primaryTrackType;
        this.defaultTrackOutput = defaultTrackOutput;
        this.trackBindings = new SparseArray<>();
    }

    /**
     * Gives the seek map if it is a ChunkIndex, the chunk index a ChunkIndexSeekMap wraps, and otherwise null.
     */
    public final ChunkIndex getChunkIndex() {
        SeekMap current = this.seekMap;
        if (current instanceof ChunkIndex) {
            return (ChunkIndex) current;
        }
        if (current instanceof ChunkIndexSeekMap) {
            return ((ChunkIndexSeekMap) current).chunkIndex;
        }
        return null;
    }

    public final void init(TrackSinkProvider trackSinkProvider, long positionUs, long durationUs) {
        this.trackSinkProvider = trackSinkProvider;
        this.durationUs = durationUs;
        // The first call registers this object with the extractor and marks it prepared.
        // Later calls rebind every existing binding to the new provider's output, or to the
        // binding's own discarding sink when trackSinkProvider is null.
        if (this.prepared) {
            // TIME_UNSET marks an unset position. On re-init it becomes 0. On first init
            // the seek is skipped for it.
            if (positionUs == ExoPlayerWrapper.TIME_UNSET) {
                positionUs = 0;
            }
            this.extractor.seek(0L, positionUs);
            int index = 0;
            while (true) {
                SparseArray<TrackBinding> bindings = this.trackBindings;
                if (index < bindings.size()) {
                    TrackBinding binding = bindings.valueAt(index);
                    if (trackSinkProvider == null) {
                        binding.sink = binding.discardingSink;
                    } else {
                        binding.durationUs = durationUs;
                        TrackSink sink = trackSinkProvider.track(binding.type);
                        binding.sink = sink;
                        TrackOutput format = binding.format;
                        if (format != null) {
                            sink.format(format);
                        }
                    }
                    index++;
                } else {
                    return;
                }
            }
        } else {
            this.extractor.init(this);
            if (positionUs != ExoPlayerWrapper.TIME_UNSET) {
                this.extractor.seek(0L, positionUs);
            }
            this.prepared = true;
        }
    }

    // Returns the binding for the given id, creating it on first use
    @Override
    public final TrackSink track(int id, int type) {
        SparseArray<TrackBinding> bindings = this.trackBindings;
        TrackBinding binding = bindings.get(id);
        if (binding == null) {
            Checks.checkState(this.trackOutputs == null);
            // Only the primary track type gets the default output. Every other type gets null.
            binding = new TrackBinding(id, type, type == this.primaryTrackType ? this.defaultTrackOutput : null);
            TrackSinkProvider provider = this.trackSinkProvider;
            long duration = this.durationUs;
            if (provider == null) {
                binding.sink = binding.discardingSink;
            } else {
                binding.durationUs = duration;
                TrackSink sink = provider.track(type);
                binding.sink = sink;
                TrackOutput format = binding.format;
                if (format != null) {
                    sink.format(format);
                }
            }
            bindings.put(id, binding);
        }
        return binding;
    }

    @Override
    public final void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    @Override
    public final void endTracks() {
        // Collects each binding's format in SparseArray order, which is ascending id. It throws
        // a NullPointerException if any binding has no format yet.
        SparseArray<TrackBinding> bindings = this.trackBindings;
        TrackOutput[] formats = new TrackOutput[bindings.size()];
        for (int index = 0; index < bindings.size(); index++) {
            TrackOutput format = bindings.valueAt(index).format;
            Objects.requireNonNull(format);
            formats[index] = format;
        }
        this.trackOutputs = formats;
    }
}
