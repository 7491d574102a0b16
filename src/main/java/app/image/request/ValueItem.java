package app.image.request;

/**
 * Item holding an id, a label, a numeric value and a suffix.
 */
public class ValueItem {

    /**
     * Item id.
     */
    public String id;

    /**
     * Item label.
     */
    public String label;

    /**
     * Item value.
     */
    public Double value;

    /**
     * Item's value label suffix.
     */
    public String suffix;

    @Override
    public String toString() {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("id=").append(id);
        mStringBuilder.append(" label=").append(label);
        mStringBuilder.append(" value=").append(value);
        mStringBuilder.append(" prefix=").append((String) null);
        mStringBuilder.append(" suffix=").append(suffix);
        return mStringBuilder.toString();
    }
}
