package unnamed;

import java.util.ArrayList;

final class FrequentContactsSetCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final ArrayList list;
    private final String value;

    FrequentContactsSetCall(ApiTaskRunner apiTaskRunner, ArrayList arrayList, String str) {
        this.runner = apiTaskRunner;
        this.list = arrayList;
        this.value = str;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.setFrequentContacts(this.list, this.value);
    }
}
