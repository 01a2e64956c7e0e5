package ext.popup.alert;

/** Stand-in for the popup dialog library's button listener (not served here); see {@link AlertPopup}. */
public interface AlertPopupClickListener {
    void onClick(AlertPopup popup);
}
