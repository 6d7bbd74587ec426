/*
 * Caches account nicknames in a local table and refreshes them from the server in the background.
 * getOrFetch returns the cached name while its save time is under 24 hours old. Otherwise, or when
 * no name is cached or the time can't be parsed, it queues a fetch and returns an empty string.
 * fetch keeps at most one FetchThread per id in the threads map and submits it to a five-thread
 * pool. The task saves a non-blank result and then drops its map entry. All map access goes
 * through the synchronized manageTask.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.RequestManager;

import com.ralreno.oncon.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按账号id缓存昵称，单例，用线程池异步拉取
 */
public final class PublicAccountCache {
   /**
    * Created on the first getInstance call and shared afterwards.
    */
   private static PublicAccountCache instance;
   /**
    * Pending or running fetch tasks keyed by account id; guarded by manageTask's lock.
    */
   private HashMap<String, FetchThread> threads;
   NicknameDao cacheDao;
   private ExecutorService executor;
   
   public PublicAccountCache() {
      this.threads = new HashMap<String, FetchThread>();
      this.cacheDao = new NicknameDao(UserSession.getInstance().database);
      this.executor = Executors.newFixedThreadPool(5);
   }
   
   public static PublicAccountCache getInstance() {
      if (instance == null) {
         instance = new PublicAccountCache();
      }
      
      return instance;
   }

   /**
    * array[0] is the cached name and array[1] its save time as "yyyy-MM-dd HH:mm:ss". Example: a
    * name saved 10 hours ago is returned as is; one saved 25 hours ago triggers a fetch, and "" is
    * returned. The fresh name is then read from the table on a later call.
    */
   public final String getOrFetch(final String accountId, final RequestManager.DefaultOptions viewReadyCallback) {
      String fetch = "";
      final String[] array = this.cacheDao.loadNickname(accountId);
      if (AppUtils.isBlank(array[0])) {
         fetch = this.fetch(accountId, true, null);
      }
      else {
         final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         try {
            final Date parse = simpleDateFormat.parse(array[1]);
            if (System.currentTimeMillis() - parse.getTime() > 86400000L) {
               fetch = this.fetch(accountId, true, null);
            }
            else {
               fetch = array[0];
            }
         }
         catch (ParseException ex) {
            Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            fetch = this.fetch(accountId, true, null);
         }
      }
      
      return fetch;
   }

   /**
    * A null or empty id does nothing. The result is always "", since the nickname only reaches the
    * table when the task has run.
    */
   private String fetch(final String accountId, final boolean force, final RequestManager.DefaultOptions viewReadyCallback) {
      if (accountId != null && !accountId.equals("")) {
         FetchThread task;
         // Reusing a registered task means repeated calls for one id share a single FetchThread
         // and its listener list.
         if ((task = this.manageTask(accountId, 0, null)) == null) {
            task = new FetchThread(accountId);
            this.manageTask(accountId, 1, task);
         }
         
         if (viewReadyCallback != null) {
            task.addListener(viewReadyCallback);
         }
         
         this.manageTask(accountId, 3, null);
      }
      return "";
   }
   
   /**
    * Action codes: 0 gets, 1 puts and returns the previous task, 2 removes, 3 submits the
    * registered task and returns null. Any other code returns null. Synchronizing on the cache
    * keeps the map consistent between callers and pool threads.
    */
   public final synchronized FetchThread manageTask(final String key, final int action, final FetchThread fetchThread) {
      FetchThread result = null;
      switch (action) {
         default:
            return result;
         case 0: {
            return this.threads.get(key);
         }
         case 1: {
            return this.threads.put(key, fetchThread);
         }
         case 2: {
            return this.threads.remove(key);
         }
         case 3:
            result = null;
            if (this.threads.containsKey(key)) {
               this.executor.execute(this.threads.get(key));
               return null;
            }
            break;
      }
      return result;
   }
   
   /**
    * Used as a Runnable: this file only hands it to the executor and never starts it as a thread
    * of its own.
    */
   public final class FetchThread extends Thread {
      private String accountId;
      private ArrayList<RequestManager.DefaultOptions> listeners;
      private PublicAccountCache owner;
      
      public FetchThread(final String accountId) {
         super();
         this.accountId = null;
         this.owner = PublicAccountCache.this;
         this.accountId = accountId;
         this.listeners = new ArrayList<RequestManager.DefaultOptions>();
      }
      
      public final void addListener(final RequestManager.DefaultOptions viewReadyCallback) {
         this.listeners.add(viewReadyCallback);
      }
      
      @Override
      public final void run() {
         final PublicAccountCache owner = this.owner;
         final String accountId = this.accountId;
         final ApiResult publicAccountNickname = new ImApiClient(MyApplication.getInstance().getApplicationContext()).getNickname(accountId);
         // Only a "0" code with a non-blank result is saved; otherwise the cached entry stays as
         // it was.
         if ("0".equals(publicAccountNickname.code) && !AppUtils.isBlank((String)publicAccountNickname.getResult())) {
            final String nickname = (String)publicAccountNickname.getResult();
            owner.cacheDao.saveNickname(accountId, nickname);
         }
         
         final Iterator<RequestManager.DefaultOptions> iterator = this.listeners.iterator();
         if (iterator.hasNext()) {
            iterator.next();
         }
         
         // Removing the entry lets the next fetch for this id create a new task.
         this.owner.manageTask(this.accountId, 2, null);
      }
   }
}
