/*
 * Wraps a request bean with a map of field errors; valid() fills it from Bean Validation
 * annotations and Valid.valid adds a "must not be empty" entry for each named property that is
 * null or blank. Control.failure(Form) turns the errors into the 10001 answer.
 */
package com.talvofen.core.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapperImpl;

/**
 * A request bean with the errors found on it.
 */
public class Form<T> {

    /**
     * One validator is built once and shared by every form.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    private final T bean;

    /**
     * Insertion-ordered and keyed by property path, so a later error for a property replaces the
     * earlier one.
     */
    private final Map<String, String> errors = new LinkedHashMap<>();

    private Form(T bean) {
        this.bean = bean;
    }

    public static <T> Form<T> form(T bean) {
        return new Form<T>(bean);
    }

    /**
     * Runs the bean validation annotations of the bean.
     */
    public Form<T> valid() {
        Set<ConstraintViolation<T>> violations = VALIDATOR.validate(bean);
        for (ConstraintViolation<T> v : violations) {
            // Only one message per property survives even when several constraints fail.
            errors.put(v.getPropertyPath().toString(), v.getMessage());
        }
        return this;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public Map<String, String> errors() {
        return errors;
    }

    /**
     * Required-field checks by property name.
     */
    public static class Valid {

        public static void valid(Form<?> form, String... names) {
            // Properties are read through their getters by name; an unknown name makes the wrapper
            // throw.
            BeanWrapperImpl wrapper = new BeanWrapperImpl(form.bean);
            for (String name : names) {
                Object value = wrapper.getPropertyValue(name);
                // A whitespace-only string counts as empty, while zero or an empty collection does
                // not.
                if (value == null || (value instanceof String && StringUtils.isBlank((String) value))) {
                    form.errors.put(name, "不能为空");
                }
            }
        }
    }
}
