package unnamed;

import android.content.Context;

/**
 * Stores a colleague's employee id and enterprise code with the latest time they were opened; one
 * entry per colleague as CurrentDao.exists decides.
 */
public final class RecordManager extends BaseToastActivity {
    private CurrentDao store;
    
    public RecordManager(Context context) {
		super(context);
	}
    
    @Override
    public void init(){
         this.store = new CurrentDao(UserSession.getInstance().database);
    }
    
    @Override
    public void release(){
         
    }
    
    /**
     * Rebuilds the store if it was never set.
     */
    public CurrentDao getStore() {
    	if (store == null) {
    		init();
		}
		return store;
	}
    
    public final void saveRecord(String empId, String enterCode){
        CurrentBean record = new CurrentBean();
        record.empId = empId;
        record.enterCode = enterCode;
        record.lastTime = AppUtils2.currentTimestamp();
        // Inserts new records; for existing ones only the last time is updated.
        if(!getStore().exists(record))
        	getStore().insert(record);
        else
        	getStore().updateLastTime(record);
    }
}
