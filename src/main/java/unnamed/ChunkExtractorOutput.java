package unnamed;

import android.util.SparseArray;

public final class ChunkExtractorOutput implements ExtractorSink {
    public static final gs FACTORY = new gs();
    public final Extractor extractorOutput;
    public final int primaryTrackType;
    public final TrackOutput defaultTrackOutput;
    public final SparseArray trackBindings;
    public boolean prepared;
    public o90 seekMap;
    public long durationUs;
    public SeekMap timeline;
    public TrackOutput[] trackOutputs;

    public ChunkExtractorOutput(Extractor extractorOutput, int primaryTrackType, TrackOutput defaultTrackOutput) {
        this.extractorOutput = extractorOutput;
        this.primaryTrackType = primaryTrackType;
        this.defaultTrackOutput = defaultTrackOutput;
        this.trackBindings = new SparseArray();
    }

    /**
     * Gives the timeline if it is a ke, the wrapped a of an m40, and otherwise null.
     */
    public final ke currentChunkSource() {
        SeekMap current = this.timeline;
        if (current instanceof ke) {
            return (ke) current;
        }
        if (current instanceof m40) {
            return ((m40) current).a;
        }
        return null;
    }

    public final void init(o90 seekMap, long positionUs, long durationUs) {
        this.seekMap = seekMap;
        this.durationUs = durationUs;
        // The first call registers this object with the extractor output and marks it prepared.
        // Later calls rebind every existing binding to the new seekMap, or to the binding's own c
        // when seekMap is null.
        if (this.prepared) {
            Extractor output = this.extractorOutput;
            // Long.MIN_VALUE + 1 marks an unset position. On re-init it becomes 0. On first init
            // the c call is skipped for it.
            if (positionUs == -9223372036854775807L) {
                positionUs = 0;
            }
            output.c(0L, positionUs);
            int index = 0;
            while (true) {
                SparseArray bindings = this.trackBindings;
                if (index < bindings.size()) {
                    sc binding = (sc) bindings.valueAt(index);
                    if (seekMap == null) {
                        binding.e = binding.c;
                    } else {
                        binding.f = durationUs;
                        bv0 trackOutput = seekMap.I(binding.a);
                        binding.e = trackOutput;
                        TrackOutput format = binding.d;
                        if (format != null) {
                            trackOutput.d(format);
                        }
                    }
                    index++;
                } else {
                    return;
                }
            }
        } else {
            this.extractorOutput.f(this);
            if (positionUs != -9223372036854775807L) {
                this.extractorOutput.c(0L, positionUs);
            }
            this.prepared = true;
        }
    }

    // Returns the binding for the given id, creating it on first use
    @Override
    public final bv0 s(int id, int type) {
        SparseArray bindings = this.trackBindings;
        sc binding = (sc) bindings.get(id);
        if (binding == null) {
            Checks.checkState(this.trackOutputs == null);
            // Only the primary track type gets the default output. Every other type gets null.
            binding = new sc(id, type, type == this.primaryTrackType ? this.defaultTrackOutput : null);
            o90 provider = this.seekMap;
            long duration = this.durationUs;
            if (provider == null) {
                binding.e = binding.c;
            } else {
                binding.f = duration;
                bv0 trackOutput = provider.I(type);
                binding.e = trackOutput;
                TrackOutput format = binding.d;
                if (format != null) {
                    trackOutput.d(format);
                }
            }
            bindings.put(id, binding);
        }
        return binding;
    }

    @Override
    public final void w(SeekMap timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void d() {
        // Collects each binding's d in SparseArray order, which is ascending id. getClass() throws
        // a NullPointerException if any binding has no d yet.
        SparseArray bindings = this.trackBindings;
        TrackOutput[] formats = new TrackOutput[bindings.size()];
        for (int index = 0; index < bindings.size(); index++) {
            TrackOutput format = ((sc) bindings.valueAt(index)).d;
            format.getClass();
            formats[index] = format;
        }
        this.trackOutputs = formats;
    }
}
