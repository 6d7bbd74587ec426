package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.ralreno.cqyd.R;

import java.util.ArrayList;

/**
 * Reads the industry lists from the resources: enter_first_type holds the top level (entry 0 is
 * the prompt), enter_second_N the entries under top-level entry N.
 */
public final class ProfessionHelper {
	private static ProfessionHelper instance;
	private final Context context;

	private ProfessionHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ProfessionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ProfessionHelper(context);
		}
		return instance;
	}

	public ArrayList<ProfessionItem> getTopProfessions() {
		String[] names = context.getResources().getStringArray(R.array.enter_first_type);
		ArrayList<ProfessionItem> list = new ArrayList<ProfessionItem>();
		for (int i = 1; i < names.length; i++) {
			ProfessionItem item = new ProfessionItem();
			item.typeId = String.valueOf(i);
			item.typeName = names[i];
			list.add(item);
		}
		return list;
	}

	/**
	 * The entries under a top-level id; an unknown id gives an empty list. Sub ids are
	 * "parent-index", starting at 1.
	 */
	public ArrayList<ProfessionItem> getSubProfessions(String parentId) {
		ArrayList<ProfessionItem> list = new ArrayList<ProfessionItem>();
		Resources res = context.getResources();
		int arrayId = res.getIdentifier("enter_second_" + parentId, "array", context.getPackageName());
		if (arrayId == 0) {
			return list;
		}
		String[] names = res.getStringArray(arrayId);
		for (int i = 0; i < names.length; i++) {
			ProfessionItem item = new ProfessionItem();
			item.id = parentId + "-" + (i + 1);
			item.name = names[i];
			list.add(item);
		}
		return list;
	}
}
