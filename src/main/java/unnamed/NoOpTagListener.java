/*
 * Text click listener that does nothing; MmsEditorActionListener gives one to each new tag.
 */
package unnamed;

import com.ralreno.mas.widget.CancleableTextView;

final class NoOpTagListener implements CancleableTextView.OnTextClickListener {
   NoOpTagListener(MmsEditorActionListener editor) {
   }

   @Override
   public final void onTextClick() {
   }
}
