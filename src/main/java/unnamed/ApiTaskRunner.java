/*
 * Front end for server requests. Each public request method wraps its arguments in a
 * LoadingDialogTask.DialogTask that holds this runner, and each task reads dataService through
 * that reference. Every method hands its task to runTask, which may show the shared loading dialog
 * and then runs the task on a new thread through TaskRunnable. showProgress lasts between calls,
 * so once a method clears it, every later request on this runner runs without the dialog until
 * getCompanyList sets it again. Cancelling the dialog calls ImApiClient.init().
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Map;

public final class ApiTaskRunner implements DialogInterface.OnCancelListener {
  /**
   * Created once in the constructor and shared by every task this runner starts, including tasks
   * running at the same time on separate threads.
   */
  ImApiClient dataService;
  LoadingDialogTask.DialogResultCallback callback;
  Context context;
  /**
   * When true, runTask shows progressDialog before starting the thread. setProgressEnabled and
   * authOAccount set it to false, and only getCompanyList can set it back to true.
   */
  boolean showProgress = true;
  /**
   * Built once with the loading message and this runner as its cancel listener, then reused by
   * every request that shows progress.
   */
  LoadingDialog progressDialog;

  /**
   * Creates the data client and the dialog eagerly, so ctx must be able to supply string resources
   * and host a dialog when the runner is constructed.
   */
  public ApiTaskRunner(Context ctx, LoadingDialogTask.DialogResultCallback cb) {
    context = ctx;
    callback = cb;
    dataService = new ImApiClient(ctx);
    progressDialog = new LoadingDialog(ctx, R.style.NormalProgressDialog);
    progressDialog.setMessage(ctx.getString(R.string.loading));
    progressDialog.setOnCancelListener(this);
  }

  public final void setProgressEnabled(boolean bl) {
    showProgress = false;
  }

  /**
   * showProgress is cleared before runTask reads it, so this request also runs without the dialog,
   * and so does every later one.
   */
  public final void authOAccount(String type, String account) {
    showProgress = false;
    runTask(new OAccountAuthTask(this, type, account));
  }

  /**
   * Maps a platform code to a value from the app controller: "0", "5" and "1" each select their
   * own getter, and any other string, including null, gives null. Calling equals on the literal
   * keeps a null arg from throwing. For example, resolveCodeValue("5") returns codeFiveValue(),
   * and resolveCodeValue("2") returns null.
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

  public final void bindOAccount(String mobile, String vCode) {
    runTask(new OAccountBindTask(this, mobile, vCode));
  }

  public final void updatePassword(String account, String oldPwd, String newPwd, String sessionId) {
    runTask(new UpdatePasswordTask(this, account, oldPwd, newPwd, sessionId));
  }

  public final void addContactLabel(String userId, String labelContent, String sessionId) {
    runTask(new AddContactLabelTask(this, userId, labelContent, sessionId));
  }

  public final void loadFaceItems(String userId, String typeId) {
    runTask(new FaceTypeListTask(this, userId, typeId));
  }

  public final void loadFaceItems(String userId) {
    runTask(new FaceListTask(this, userId));
  }

  public final void loadFaceItem(String userId, String name) {
    runTask(new FaceItemLoadTask(this, userId, name));
  }

  public final void installApp(String enterCode, String employeeId, String mobile, String appId, String appType, String opt) {
    runTask(new AppInstallTask(this, enterCode, employeeId, mobile, appId, appType, opt));
  }

  public final void uninstallApp(String enterCode, String employeeId, String mobile, String appId) {
    runTask(new UninstallAppTask(this, enterCode, employeeId, mobile, appId));
  }

  public final void setRoomInteract(String roomId, String interactFlag) {
    runTask(new RoomInteractSetTask(this, roomId, interactFlag));
  }

  public final void queryRoomInteract(String roomId) {
    runTask(new RoomInteractQueryTask(this, roomId));
  }

  public final void queryInstalledInRoom(String roomId) {
    runTask(new InstalledInRoomQueryTask(this, roomId));
  }

  public final void updateNickname(String account, String nickname) {
    runTask(new NicknameUpdateTask(this, account, nickname));
  }

  public final void getBusiOpen(String mobile) {
    runTask(new BusiOpenQueryTask(this, mobile));
  }

  public final void putBusiOpen(String mobile, Map<String, String> busiMap) {
    runTask(new BusinessOpenTask(this, mobile, busiMap));
  }

  public final void sendInvitation(String invitePerson, String invitedPerson, String inviteType) {
    runTask(new InvitationTask(this, invitePerson, invitedPerson, inviteType));
  }

  public final void querySwitch(String username, String switchType) {
    runTask(new SwitchQueryTask(this, username, switchType));
  }

  public final void turnSwitch(String username, String switchType, String turnType) {
    runTask(new SwitchTurnTask(this,username, switchType, turnType));
  }

  public final void queryStorage() {
    runTask(new StorageQueryTask(this));
  }

  /**
   * flag is stored before queueing, so getCompanyList(true) brings the dialog back for this and
   * later requests. getCompanyList(false) keeps them dialog-free.
   */
  public final void getCompanyList(boolean flag) {
    this.showProgress = flag;
    runTask(new CompanyListTask(this));
  }


  public final void getDepRoomRelation(String enterCode, String mobile, String allFlag, String depId) {
    runTask(new DepRoomRelationTask(this,enterCode, mobile, allFlag, depId));
  }

  /**
   * Queues the same AppListTask type as getAppList, with the arguments in the same order.
   */
  public final void queryAppList(String enterCode, String employeeId, String mobile) {
    runTask(new AppListTask(this,enterCode, employeeId, mobile));
  }

  public final void getAppList(String enterCode, String employeeId, String mobile) {
    runTask(new AppListTask(this, enterCode, employeeId, mobile));
  }

    /**
     * startPage and count pass through unchanged as ints, and the strings keep their order in the
     * task constructor.
     */
    public final void getAllAppList(String enterCode, String employeeId, String mobile, String className, String classLevel, String sortFields, int startPage, int count) {
        runTask(new AllAppListTask(this, enterCode, employeeId, mobile, className, classLevel, sortFields, startPage,count));
    }

    public final void getAppTemplateInfo(String enterCode, int tempType) {
        runTask(new AppTemplateInfoTask(this, enterCode, tempType));
    }

  public final void addBlog(String mobile, String title, String content) {
    runTask(new AddBlogCall(this,mobile, title, content));
  }

  public final void addComment(String mobile, String resId, String resType, String toPhone, String feedId, String content) {
    runTask(new AddCommentCall(this,mobile, resId, resType, toPhone, feedId, content));
  }

  public final void deleteComment(String commentId, String mobile) {
    runTask(new DeleteCommentCall(this, commentId, mobile));
  }

  public final void deleteFeed(String feedId, String mobile) {
    runTask(new DeleteFeedCall(this, feedId, mobile));
  }

  public final void downloadMessages(String startTime, String endTime) {
    runTask(new DownloadMessagesCall(this,startTime, endTime));
  }

  public final void queryOfflineNotify() {
    runTask(new OfflineNotifyQueryCall(this));
  }

  public final void setOfflineNotify(String notifyType, String opType) {
    runTask(new OfflineNotifyCall(this,notifyType, opType));
  }

  public final void getPersonTypes(String state) {
    runTask(new PersonTypesQueryCall(this,state));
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

  public final void deleteJob(String id) {
    runTask(new JobDeleteCall(this,id));
  }

  public final void addEdu(EduExperience info) {
    runTask(new EduInfoTask(this, info));
  }

  public final void updateEdu(EduExperience info) {
    runTask(new EduInfoAltTask(this, info));
  }

  public final void deleteEdu(String id) {
    runTask(new EduDeleteCall(this, id));
  }

  public final void setFrequentContacts(ArrayList<TopContact> contacts,String flag) {
    runTask(new FrequentContactsSetCall(this, contacts, flag));
  }

  public final void getFrequentContacts(String pageSize,String currentPage) {
    runTask(new FrequentContactsTask(this, pageSize, currentPage));
  }

  public final void setAttentionCompany(String code,String optType) {
    runTask(new AttentionCompanyTask(this, code, optType));
  }

  /**
   * When false, the back key cannot cancel the dialog, so onCancel is not reached that way.
   */
  public final void setCancelable(boolean flag) {
    progressDialog.setCancelable(flag);
  }

  public final void setProgressMessage(String msg) {
    progressDialog.setMessage(msg);
  }

  /**
   * Runs when the loading dialog is cancelled. It calls the static ImApiClient.init() and does not
   * stop a worker thread that has already started.
   */
  @Override
  public final void onCancel(DialogInterface dialog) {
    if (dataService != null) {
      ImApiClient.init();
    }
  }

  /**
   * A null task is ignored. The dialog is shown on the calling thread before the worker starts, so
   * callers must be on a thread with a Looper, normally the UI thread, while showProgress is true.
   * Any exception from showing the dialog or starting the thread is logged and swallowed, and the
   * task then does not run.
   */
  public void runTask(LoadingDialogTask.DialogTask task) {
    try {
      if (task != null) {
        if (showProgress) {
          progressDialog.show();
        }
        
        // Each call starts a new thread. Tasks are not queued or serialized, so several requests
        // can run at once while sharing dataService and the dialog.
        new Thread(new TaskRunnable(this, task)).start();
      }
    } catch (Exception e) {
      Log.e("com.ralreno.cqyd", e.getMessage(), e);
    }

  }





}
