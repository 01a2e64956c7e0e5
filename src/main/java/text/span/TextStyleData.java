package text.span;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

public class TextStyleData implements Parcelable {
    public SpannableString text;
    public int start;
    public int marginRight;
    public int end;
    public int marginLeft;
    public int marginTop;
    public boolean bold;

    /**
     * The parameter order differs from the field order: the boolean comes third, between start and
     * end.
     */
    public TextStyleData(
        SpannableString text,
        int start,
        boolean b,
        int end,
        int marginLeft,
        int marginTop,
        int marginRight
    ) {
        this.text = text;
        this.start = start;
        this.marginRight = marginRight;
        this.end = end;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.bold = b;
    }

    /**
     * Reads must match writeToParcel's order exactly: text, start, end, left, top and right
     * margins, then bold.
     */
    private TextStyleData(Parcel in) {
        // Counterpart of TextUtils.writeToParcel in writeToParcel
        text = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        start = in.readInt();
        end = in.readInt();
        marginLeft = in.readInt();
        marginTop = in.readInt();
        marginRight = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        bold = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The text is written with TextUtils so its spans travel with it; the private constructor
        // reads it back with CHAR_SEQUENCE_CREATOR.
        TextUtils.writeToParcel(text, dest, flags);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(marginLeft);
        dest.writeInt(marginTop);
        dest.writeInt(marginRight);
        dest.writeByte((byte) (bold ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
