package com.zaltato.medicalfacemaskeditor.sticker;

import android.content.Context;
import android.view.View;

/**
 * Text sticker slot of the editor, which only ever switches its edit mode off.
 */
public class COM_ZALTATO_BubbleTextView extends View {
    private boolean isInEdit;

    public COM_ZALTATO_BubbleTextView(Context context) {
        super(context);
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }
}
