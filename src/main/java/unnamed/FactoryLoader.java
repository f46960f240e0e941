// Stand-in for the media engine's media source factory loader: the data source factory and the
// suppliers and factories built with it.
package unnamed;

import java.util.HashMap;

public final class FactoryLoader {
    /**
     * Fixed at construction; dataSourceFactory starts null and is assigned from outside.
     */
    public final StreamExtractors extractors;
    public Object dataSourceFactory;
    /**
     * Raw maps: keys and values are untyped, so readers must cast whatever they take out.
     */
    public final HashMap factorySuppliers = new HashMap();
    public final HashMap factories = new HashMap();

    public FactoryLoader(StreamExtractors extractors) {
        this.extractors = extractors;
    }
}
