package com.talvofen.core.mvc;

import com.talvofen.core.data.Form;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

/**
 * Base of the controllers: builds the success and failure answers.
 */
public class Control {

    public static final int FORM_ERROR_CODE = 10001;

    protected Result success() {
        return success((Object) null);
    }

    protected Result success(Object data) {
        return new Result(0, "success", data);
    }

    /**
     * A Left answers its value; a Right answers the failure of its Error.
     */
    protected Result success(F.Either<?, ? extends Error> either) {
        if (either.right.isDefined()) {
            return failure(either.right.get());
        }
        return success(either.left.get());
    }

    protected Result failure(Error error) {
        return new Result(error.code, error.message, null);
    }

    protected Result failure(Form<?> form) {
        return new Result(FORM_ERROR_CODE, "参数校验失败", form.errors());
    }
}
