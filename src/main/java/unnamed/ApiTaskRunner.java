package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs each ImApiClient request as a LoadingDialogTask.DialogTask on its own new thread. It can
 * first show one shared loading dialog, and cancelling that dialog calls ImApiClient.init().
 */
public final class ApiTaskRunner implements DialogInterface.OnCancelListener {
  ImApiClient dataService;
  LoadingDialogTask.DialogResultCallback callback;
  Context context;
  /**
   * When true, runTask shows progressDialog before starting the thread. setProgressEnabled and
   * authOAccount set it to false, and only getCompanyList can set it back to true.
   */
  boolean showProgress = true;
  LoadingDialog progressDialog;

  public ApiTaskRunner(Context ctx, LoadingDialogTask.DialogResultCallback cb) {
    context = ctx;
    callback = cb;
    dataService = new ImApiClient(ctx);
    // One dialog is built per runner and reused by every request it starts.
    progressDialog = new LoadingDialog(ctx, R.style.NormalProgressDialog);
    progressDialog.setMessage(ctx.getString(R.string.loading));
    // Registering this runner as the cancel listener sends a user cancel of the dialog to
    // onCancel.
    progressDialog.setOnCancelListener(this);
  }

  public final void setProgressEnabled(boolean bl) {
    showProgress = false;
  }

  public final void authOAccount(String a, String b) {
    // Clearing the flag here also turns off the dialog for every later request from this runner,
    // not just this one.
    showProgress = false;
    runTask(new OAccountAuthTask(this, a, b));
  }

  /**
   * Maps code "0", "5" or "1" to the matching controller value. Any other input, including null,
   * returns null.
   */
  public static String resolveCodeValue(String arg) {
    if ("0".equals(arg)) {
      return MyApplication.getInstance().appController.codeZeroValue() ;
    }

    if ("5".equals(arg)) {
      return MyApplication.getInstance().appController.codeFiveValue() ;
    }
    else if ("1".equals(arg))
      return MyApplication.getInstance().appController.codeOneValue();

    return null;
  }

  public final void bindOAccount(String a, String b) {
    runTask(new OAccountBindTask(this, a, b));
  }

  public final void updatePassword(String a, String b, String c, String d) {
    runTask(new UpdatePasswordTask(this, a, b, c, d));
  }

  public final void addContactLabel(String a, String b, String c) {
    runTask(new AddContactLabelTask(this, a, b, c));
  }

  public final void loadFaceItems(String a, String b) {
    runTask(new FaceTypeListTask(this, a, b));
  }

  public final void loadFaceItems(String a) {
    runTask(new FaceListTask(this, a));
  }

  public final void loadFaceItem(String a, String b) {
    runTask(new FaceItemLoadTask(this, a, b));
  }

  public final void installApp(String a, String b, String c, String d, String e, String f) {
    runTask(new AppInstallTask(this, a, b, c, d, e, f));
  }

  public final void uninstallApp(String a, String b, String c, String d) {
    runTask(new UninstallAppTask(this, a, b, c, d));
  }

  public final void setRoomInteract(String a, String b) {
    runTask(new RoomInteractSetTask(this, a, b));
  }

  public final void queryRoomInteract(String a) {
    runTask(new RoomInteractQueryTask(this, a));
  }

  public final void queryInstalledInRoom(String a) {
    runTask(new InstalledInRoomQueryTask(this, a));
  }

  public final void updateNickname(String a, String b) {
    runTask(new NicknameUpdateTask(this, a, b));
  }

  public final void getBusiOpen(String a) {
    runTask(new BusiOpenQueryTask(this, a));
  }

  public final void putBusiOpen(String a, Map<String, String> b) {
    runTask(new BusinessOpenTask(this, a, b));
  }

  public final void sendInvitation(String a, String b, String c) {
    runTask(new InvitationTask(this, a, b, c));
  }

  public final void querySwitch(String a, String b) {
    runTask(new SwitchQueryTask(this, a, b));
  }

  public final void turnSwitch(String a, String b, String c) {
    runTask(new SwitchTurnTask(this,a, b, c));
  }

  public final void queryStorage() {
    runTask(new StorageQueryTask(this));
  }

  public final void getCompanyList(boolean flag) {
    // The flag is stored before runTask, so it decides whether the dialog shows for this request
    // and for later ones.
    this.showProgress = flag;
    runTask(new CompanyListTask(this));
  }


  public final void getDepRoomRelation(String a, String b, String c, String d) {
    runTask(new DepRoomRelationTask(this,a, b, c, d));
  }

  public final void queryAppList(String a, String b, String c) {
    runTask(new AppListTask(this,a, b, c));
  }

  public final void getAppList(String a, String b, String c) {
    runTask(new AppListTask(this, a, b, c));
  }

    public final void getAllAppList(String a, String b, String c, String d, String e, String f, int g, int h) {
        runTask(new AllAppListTask(this, a, b, c, d, e, f, g,h));
    }

    public final void getAppTemplateInfo(String arg0, int arg1) {
        runTask(new AppTemplateInfoTask(this, arg0, arg1));
    }

  public final void addBlog(String a, String b, String c) {
    runTask(new AddBlogCall(this,a, b, c));
  }

  public final void addComment(String a, String b, String c, String d, String e, String f) {
    runTask(new AddCommentCall(this,a, b, c, d, e, f));
  }

  public final void deleteComment(String a, String b) {
    runTask(new DeleteCommentCall(this, a, b));
  }

  public final void deleteFeed(String a, String b) {
    runTask(new DeleteFeedCall(this, a, b));
  }

  public final void downloadMessages(String a, String b) {
    runTask(new DownloadMessagesCall(this,a, b));
  }

  public final void queryOfflineNotify() {
    runTask(new OfflineNotifyQueryCall(this));
  }

  public final void setOfflineNotify(String a, String b) {
    runTask(new OfflineNotifyCall(this,a, b));
  }

  public final void getPersonTypes(String a) {
    runTask(new PersonTypesQueryCall(this,a));
  }

  public final void getAccountSecret() {
    runTask(new AccountSecretQueryCall(this));
  }

  public final void postAccountSecret(AccountSecret secret) {
    runTask(new AccountSecretTask(this, secret));
  }

  public final void getAccountBaseInfo() {
    runTask(new AccountBaseInfoQueryCall(this));
  }

  public final void getAccountBackground() {
    runTask(new AccountBackgroundQueryCall(this));
  }

  public final void postAccountBaseInfo(AccountBaseInfo info) {
    runTask(new AccountBaseInfoTask(this, info));
  }

  public final void addJob(WorkExperience info) {
    runTask(new JobInfoTask(this, info));
  }

  public final void updateJob(WorkExperience info) {
    runTask(new JobInfoAltTask(this, info));
  }

  public final void deleteJob(String a) {
    runTask(new JobDeleteCall(this,a));
  }

  public final void addEdu(EduExperience info) {
    runTask(new EduInfoTask(this, info));
  }

  public final void updateEdu(EduExperience info) {
    runTask(new EduInfoAltTask(this, info));
  }

  public final void deleteEdu(String a) {
    runTask(new EduDeleteCall(this, a));
  }

  public final void setFrequentContacts(ArrayList<TopContact> a,String arg2) {
    runTask(new FrequentContactsSetCall(this, a, arg2));
  }

  public final void getFrequentContacts(String a,String arg1) {
    runTask(new FrequentContactsTask(this, a, arg1));
  }

  public final void setAttentionCompany(String a,String arg1) {
    runTask(new AttentionCompanyTask(this, a, arg1));
  }

  public final void setCancelable(boolean flag) {
    progressDialog.setCancelable(flag);
  }

  public final void setProgressMessage(String msg) {
    progressDialog.setMessage(msg);
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // dataService is set in the constructor, so after construction this check always passes. The
    // worker thread that was already started is not stopped here.
    if (dataService != null) {
      ImApiClient.init();
    }
  }

  /**
   * A null task does nothing: no dialog, no thread. Each call starts a separate thread, so several
   * requests can run at once and share the one dialog. Showing the dialog happens before the
   * thread starts. An exception from either step is logged and not rethrown.
   */
  public void runTask(LoadingDialogTask.DialogTask task) {
    try {
      if (task != null) {
        if (showProgress) {
          progressDialog.show();
        }
        
        new Thread(new TaskRunnable(this, task)).start();
      }
    } catch (Exception e) {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
    }

  }





}
