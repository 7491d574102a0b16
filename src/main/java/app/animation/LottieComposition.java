/*
 * Holds a parsed animation: its frame range and rate, bounds, layers as a list and by id,
 * precomposition layers, images, fonts, glyphs and markers, plus collected warnings and a
 * performance tracker. The fields are public and are set from outside. The helper methods derive
 * the duration, find markers by name and layers by id, and print the layer tree.
 */
package app.animation;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.Marker;
import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.utils.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LottieComposition {
    public final PerformanceTracker tracker = new PerformanceTracker();
    public final HashSet<String> warnings = new HashSet<>();
    public int maxLayers = 0;

    public Rect bounds;
    public float startFrame, endFrame;
    public float frameRate;
    public boolean performanceEnabled;
    public LongSparseArray<Layer> layerMap;
    public Map<String, List<Layer>> precomps;
    public Map<String, LottieImageAsset> images;
    public Map<String, Font> fonts;
    public List<Marker> markers;
    public SparseArrayCompat<FontCharacter> characters;
    public List<Layer> layers;

    /**
     * The warning is logged on every call but stored only once, because the set drops duplicates.
     */
    public void addWarning(String warning) {
        Logger.warning(warning);
        warnings.add(warning);
    }

    /**
     * Converts the frame span to milliseconds and drops the fraction. For example, 100 frames at
     * 30 fps gives 3333.33, which is returned as 3333.0.
     */
    public float getDuration() {
        return (long) (getDurationFrames() / frameRate * 1000);
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    public Marker getMarker(String markerName) {
        markers.size();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            // Names match without regard to case; the first match in list order wins, and null
            // means none matched.
            // Also accept names that carry a trailing carriage return
            boolean matches = marker.matchesName(markerName);
            if (matches) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Returns null when no layer has that id.
     */
    public Layer layerForId(long id) {
        return layerMap.get(id, null);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LottieComposition:\n");
        for (Layer layer : layers) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }
}
