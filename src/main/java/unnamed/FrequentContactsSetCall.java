package unnamed;

import java.util.ArrayList;

final class FrequentContactsSetCall implements LoadingDialogTask.DialogTask {
    private ApiTaskRunner runner;
    private final ArrayList contacts;
    private final String flag;

    FrequentContactsSetCall(ApiTaskRunner apiTaskRunner, ArrayList contacts, String flag) {
        this.runner = apiTaskRunner;
        this.contacts = contacts;
        this.flag = flag;
    }

    @Override
    public final ApiResult call() {
        return this.runner.dataService.setFrequentContacts(this.contacts, this.flag);
    }
}
