/*
 * Handles taps on the trailing button cell of a FaceGridAdapter. In mode 0 it deletes text before
 * the cursor in the adapter's input box; in any other mode it asks for more faces for the
 * adapter's thread key and hands the answer to DeleteResultCallback2.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.application.MyApplication;

final class DeleteClickListener implements View.OnClickListener {
    FaceGridAdapter adapter;

    DeleteClickListener(FaceGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.playClickSound();
        if (adapter.mode == 0) {
            int selection = adapter.inputEdit.getSelectionStart();
            String text = adapter.inputEdit.getText().toString();
            // With the cursor at position 0, or with blank text, nothing is deleted.
            if (selection > 0) {
                if (AppUtils.isBlank(text)) {
                    return;
                }
                try {
                    String replace = "";
                    if (text.lastIndexOf("[") != -1 && text.lastIndexOf("]") != -1) {
                        replace = text.substring(text.lastIndexOf("[") + 1, text.lastIndexOf("]"));
                    }
                    int index = text.lastIndexOf("]");
                    // a whole "[name]" face tag right before the cursor is removed at once
                    if (!AppUtils.isBlank(replace)
                            && MyApplication.getFaceMap() != null
                            && index == (selection - 1)) {
                        // Example: text "hi[smile]" with the cursor at 9. The last "]" is at 8,
                        // which equals 9 - 1, and replace is "smile", so the range 9 - (5 + 2) = 2
                        // to 9 removes all of "[smile]". Any other case removes one character.
                        adapter.inputEdit.getText().delete((selection - (replace.length() + 2)),
                                selection);
                    } else {
                        adapter.inputEdit.getText().delete((selection - 1), selection);
                    }
                } catch (Exception e) {
                    // If substring or delete throws, for example when the last "[" comes after the
                    // last "]", the handler falls back to deleting a single character.
                    adapter.inputEdit.getText().delete((selection - 1), selection);
                }
            }
        } else {
            if (!AppUtils.isBlank(adapter.threadKey)) {
                new ApiTaskRunner(adapter.context, new DeleteResultCallback2(this)).loadFaceItems(adapter.threadKey, adapter.threadName);
            }
        }
    }
}
