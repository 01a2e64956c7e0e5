/*
 * Holds a styled text and its display settings and carries them across Android Parcels.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, and
 * CREATOR is how the platform rebuilds instances from a Parcel.
 */
package text.span;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

public class TextStyleData implements Parcelable {
    public SpannableString text;
    public int textColor;
    public int fontIndex;
    public int colorStyle;
    public int bgMode;
    public int backgroundColor;
    public boolean spanEnabled;

    /**
     * The parameter order differs from the field order: the boolean comes third, between textColor
     * and colorStyle.
     */
    public TextStyleData(
        SpannableString text,
        int textColor,
        boolean spanEnabled,
        int colorStyle,
        int bgMode,
        int backgroundColor,
        int fontIndex
    ) {
        this.text = text;
        this.textColor = textColor;
        this.fontIndex = fontIndex;
        this.colorStyle = colorStyle;
        this.bgMode = bgMode;
        this.backgroundColor = backgroundColor;
        this.spanEnabled = spanEnabled;
    }

    /**
     * Reads must match writeToParcel's order exactly: text, textColor, colorStyle, bgMode,
     * backgroundColor, fontIndex, then spanEnabled.
     */
    private TextStyleData(Parcel in) {
        // Counterpart of TextUtils.writeToParcel in writeToParcel
        text = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        textColor = in.readInt();
        colorStyle = in.readInt();
        bgMode = in.readInt();
        backgroundColor = in.readInt();
        fontIndex = in.readInt();
        // The boolean travels as one byte, written as 1 or 0; any non-zero byte reads back as
        // true.
        spanEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TextUtils.writeToParcel writes the characters together with any parcelable spans.
        TextUtils.writeToParcel(text, dest, flags);
        dest.writeInt(textColor);
        dest.writeInt(colorStyle);
        dest.writeInt(bgMode);
        dest.writeInt(backgroundColor);
        dest.writeInt(fontIndex);
        dest.writeByte((byte) (spanEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<TextStyleData> CREATOR = new Creator<TextStyleData>() {
        @Override
        public TextStyleData createFromParcel(Parcel in) {
            return new TextStyleData(in);
        }

        @Override
        public TextStyleData[] newArray(int size) {
            return new TextStyleData[size];
        }
    };
}
