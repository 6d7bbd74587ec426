package unnamed;

public final class ApiResult {
    public String code;
    public String message;
    private Object value;
    private Object values;

    public final Object getResult() {
        if (this.value != null) {
            return this.value;
        }
        if (this.values != null) {
            return this.values;
        }
        return null;
    }

    // A single argument is stored as is; several are kept as the whole array.
    public final void setResult(Object... content) {
        if (content != null) {
            if (content.length == 1) {
                this.value = content[0];
            } else {
                this.values = content;
            }
        }
    }
}
