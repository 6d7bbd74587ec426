package unnamed;

import android.content.Context;

/**
 * Stores id/type records with their latest timestamp; one entry per record as CurrentDao.exists
 * decides.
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
    
    public final void saveRecord(String id, String type){
        CurrentBean record = new CurrentBean();
        record.id = id;
        record.type = type;
        record.time = AppUtils2.currentTimestamp();
        // Inserts new records; for existing ones only the last time is updated.
        if(!getStore().exists(record))
        	getStore().insert(record);
        else
        	getStore().updateLastTime(record);
    }
}
