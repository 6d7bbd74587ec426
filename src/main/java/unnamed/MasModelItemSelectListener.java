/*
 * Item click handler for a template list: it takes the template text at the clicked position from
 * the category's block of contents, returns it to the calling activity as the result, then closes
 * the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MasAddTextModelActivity;
import com.ralreno.mas.activity.SMSActivity;

public final class MasModelItemSelectListener implements AdapterView.OnItemClickListener {
   private MasAddTextModelActivity activity;
   /**
    * Compared against six category string resources to pick which contents entry, 0 to 5, is
    * split.
    */
   private final String category;

   public MasModelItemSelectListener(MasAddTextModelActivity activity, String category) {
      this.activity = activity;
      this.category = category;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Stays empty when the category matches none of the six names, so an empty model is still
      // returned.
      String model = "";
      if(this.category.equals(this.activity.getString(R.string.sms_model_hot))) {
         // Each entry is one string holding several templates joined by the separator, which
         // String.split reads as a regular expression; e.g. entry "a#b#c" with separator "#" and
         // position 1 gives "b", and a position past the last part throws
         // ArrayIndexOutOfBoundsException.
         model = MasAddTextModelActivity.getContents(this.activity)[0].split(MasAddTextModelActivity.getSeparator(this.activity))[position];
      } else if(this.category.equals(this.activity.getString(R.string.sms_model_daily))) {
         model = MasAddTextModelActivity.getContents(this.activity)[1].split(MasAddTextModelActivity.getSeparator(this.activity))[position];
      } else if(this.category.equals(this.activity.getString(R.string.sms_model_congratulate))) {
         model = MasAddTextModelActivity.getContents(this.activity)[2].split(MasAddTextModelActivity.getSeparator(this.activity))[position];
      } else if(this.category.equals(this.activity.getString(R.string.sms_model_festival))) {
         model = MasAddTextModelActivity.getContents(this.activity)[3].split(MasAddTextModelActivity.getSeparator(this.activity))[position];
      } else if(this.category.equals(this.activity.getString(R.string.sms_model_weather))) {
         model = MasAddTextModelActivity.getContents(this.activity)[4].split(MasAddTextModelActivity.getSeparator(this.activity))[position];
      } else if(this.category.equals(this.activity.getString(R.string.sms_model_happy))) {
         model = MasAddTextModelActivity.getContents(this.activity)[5].split(MasAddTextModelActivity.getSeparator(this.activity))[position];
      }

      Intent intent = new Intent(this.activity, SMSActivity.class);
      intent.putExtra("model", model);
      // The chosen text is returned under the "model" extra.
      this.activity.setResult(Activity.RESULT_OK, intent);
      // setResult comes before finish so the result is in place when the activity closes.
      this.activity.finish();
   }
}
