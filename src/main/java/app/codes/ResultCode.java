package app.codes;

/**
 * Base of the int-coded constants (PriorityLevel): each holds its code.
 */
public abstract class ResultCode {
    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
