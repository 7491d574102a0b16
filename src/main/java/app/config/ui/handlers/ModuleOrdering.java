package app.config.ui.handlers;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.util.Comparator;

/**
 * For ordering config modules by their position.
 */
public class ModuleOrdering {

    /**
     * Inner non-static class, so each instance needs an enclosing ModuleOrdering.
     */
    public class ModulePositionComparator implements Comparator<ConfigModule> {

        /**
         * Orders by ascending position; modules without a position come last.
         */
        @Override
        public int compare(ConfigModule f1, ConfigModule f2) {
            Integer position1 = f1.getPosition();
            Integer position2 = f2.getPosition();

            // Two missing positions compare equal, which keeps the ordering consistent for
            // sorting.
            if (position1 == null && position2 == null) {
                return 0;
            }
            if (position1 == null) {
                return 1;
            }
            if (position2 == null) {
                return -1;
            }

            // Ascending: positions 2 and 5 give a negative result.
            return position1.compareTo(position2);
        }
    }
}
