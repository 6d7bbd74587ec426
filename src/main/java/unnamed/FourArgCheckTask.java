package unnamed;

public final class FourArgCheckTask implements LoadingDialogTask.DialogTask {

    private final String firstArg;
    private final String secondArg;
    private final String thirdArg;
    private final String fourthArg;
    private ApiClient owner;

    public FourArgCheckTask(ApiClient apiClient, String nickName, String mobile, String psdString,
                            String type) {
        this.owner = apiClient;
        this.firstArg = nickName;
        this.secondArg = mobile;
        this.thirdArg = psdString;
        this.fourthArg = type;
    }

    @Override
    public ApiResult call() {
        String code = owner.api.updatePassword(firstArg, secondArg, thirdArg, fourthArg);

        ApiResult result = new ApiResult();
        result.code = (AppUtils.isBlank(code) ? "1" : code);
        return result;
    }
}
