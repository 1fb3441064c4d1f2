package com.calrevex.child.widget;

/**
 * Passes the custom text from ValuePickDialog back as the popup's result.
 */
class TimeSelectedCallback implements StringCallback {
    final ExaminationTimePopup owner;

    TimeSelectedCallback(ExaminationTimePopup examinationTimePopup) {
        owner = examinationTimePopup;
    }

    @Override
    public void onTextChosen(String text) {
        owner.selectedTime = text;
        // Also closes the popup, just like picking a fixed entry.
        owner.notifyResult();
    }
}
