/*
 * Sends messages for a Context. submitRegister and submitVerify check the user's name and
 * password, then run a send request on an AsyncRequestRunner with a progress indicator. Results
 * come back through MmsSendCallback or MmsSendDetailCallback, which post code 1 or 2 to the
 * MmsSendResultHandler created in the constructor. The listener must be set before either submit
 * method: validation failures call it directly, and the callbacks post nothing without it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.regex.Pattern;

public final class MmsSender extends BaseToastActivity implements DialogInterface.OnCancelListener {
   private ResultListener listener;
   /**
    * Package-visible so both callbacks can post to it.
    */
   Handler handler;

   public MmsSender(Context context) {
      super(context);
      // A Handler made with no Looper argument uses the constructing thread's Looper, so results
      // are handled on that thread.
      this.handler = new MmsSendResultHandler(this);
      new SmsApiClient(this.context);
   }

   public final ResultListener getListener() {
      return this.listener;
   }

   @Override
   public final void init() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
   }

   @Override
   public final void release() {
   }

   public final void setListener(ResultListener listener) {
      this.listener = listener;
   }

   /**
    * The asyn parameter is not read.
    */
   public final void submitRegister(UserSession user, String acceptors, String subject, String content, String image, boolean asyn) {
      if(AppUtils.isBlank(user.userName)) {
         Toast.makeText(this.context, this.context.getString(R.string.please_enter) + this.context.getString(R.string.username_or_mobile), Toast.LENGTH_SHORT).show();
         // The listener is called without a null check, so it must already be set.
         this.listener.onResult("1");
      } else if(AppUtils.isBlank(user.password)) {
         Toast.makeText(this.context, this.context.getString(R.string.please_enter) + this.context.getString(R.string.password), Toast.LENGTH_SHORT).show();
         this.listener.onResult("1");
      } else {
         AsyncRequestRunner executor = new AsyncRequestRunner(this.context, new MmsSendCallback(this));
         executor.showProgress = true;
         // The account comes from the static SmsApiClient.enterCode, and the sender from
         // user.mobile.
         String accountId = SmsApiClient.enterCode;
         String fromId = user.mobile;
         Pattern pattern = Pattern.compile("^[0-9]+$");
         // A sender that is not all digits, including an empty one, sends nothing and calls no
         // listener.
         if(pattern.matcher(fromId).matches()) {
            SmsSendRequest request = new SmsSendRequest(executor, accountId, fromId, acceptors, subject, content, image);
            executor.execute(request);
         }
      }
   }

   /**
    * Works like submitRegister but sends to a single mobile, uses the application's account id and
    * user.phone, and reports through MmsSendDetailCallback so failures carry error text.
    */
   public final void submitVerify(String mobile, String content, UserSession user, boolean asyn) {
      if(AppUtils.isBlank(user.userName)) {
         Toast.makeText(this.context, this.context.getString(R.string.please_enter) + this.context.getString(R.string.username_or_mobile), Toast.LENGTH_SHORT).show();
         this.listener.onResult("1");
      } else if(AppUtils.isBlank(user.password)) {
         Toast.makeText(this.context, this.context.getString(R.string.please_enter) + this.context.getString(R.string.password), Toast.LENGTH_SHORT).show();
         this.listener.onResult("1");
      } else {
         AsyncRequestRunner executor = new AsyncRequestRunner(this.context, new MmsSendDetailCallback(this));
         executor.showProgress = true;
         String accountId = MyApplication.getInstance().appController.getAccountId();
         String fromId = user.phone;
         Pattern pattern = Pattern.compile("^[0-9]+$");
         if(pattern.matcher(fromId).matches()) {
            SimpleSendRequest request = new SimpleSendRequest(executor, accountId, fromId, mobile, content);
            executor.execute(request);
         }
      }
   }

   /**
    * Receives "1" when validation fails; the callbacks only check that a listener is set and never
    * call it.
    */
   public interface ResultListener {
      void onResult(String result);
   }
}
