/*
 * Makes a filtered copy of a pair of key-value lists. Entries keyed "processor" are dropped from
 * the first list. Entries keyed "bogomips" or "cpu mhz" are dropped from each inner list of the
 * second. Keys are lowercased with Locale.ROOT before matching, so "BogoMIPS" and "CPU MHz" are
 * removed too. New lists are built and kept in filtered.
 */
package app.device;

import app.common.AnalyticsPair;
import app.probe.ProbeFilterBase;
import app.util2.CommonUtils;
import collect.ArrayUtils;
import collect.CollectionUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CpuInfoFilter extends ProbeFilterBase {
    /**
     * Lower-case sets, because each key is lowercased before it is looked up.
     */
    public static final Set processorKeys = CommonUtils.singletonSet("processor");
    public static final Set speedKeys = ArrayUtils.toSet(new String[] {"bogomips", "cpu mhz"});
    public final FilterInput filtered;

    public CpuInfoFilter(FilterInput input) {
        // Every item must be an AnalyticsPair with a String first element, or the casts throw
        // ClassCastException.
        Iterable coresSource = (Iterable) input.first;
        Collection coresTarget = new ArrayList();
        for (Object item : coresSource) {
            String key = ((String) ((AnalyticsPair) item)
                    .first).toLowerCase(Locale.ROOT);
            if (!processorKeys.contains(key)) {
                coresTarget.add(item);
            }
        }

        Iterable featuresSource = (Iterable) input.second;
        // Presized to the outer list's size, or 10 when that size cannot be read.
        Collection featuresTarget = new ArrayList(CollectionUtils.collectionSizeOrDefault(
                (Iterable) featuresSource, 10));
        for (Object featureEntries : featuresSource) {
            Iterable entriesSource = (List) featureEntries;
            Collection entriesTarget = new ArrayList();
            for (Object entry : entriesSource) {
                String entryKey = ((String) ((AnalyticsPair) entry)
                        .first).toLowerCase(Locale.ROOT);
                if (!speedKeys.contains(entryKey)) {
                    entriesTarget.add(entry);
                }
            }

            // Each inner list is kept, even when it ends up empty. For example, keys "cpu MHz",
            // "BogoMIPS" and "model name" leave only "model name", and positions still match the
            // input.
            featuresTarget.add((List) entriesTarget);
        }

        this.filtered = new FilterInput((List) coresTarget, (List) featuresTarget);
    }
}
