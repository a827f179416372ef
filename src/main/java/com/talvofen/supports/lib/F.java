/*
 * Option keeps a value beside a separate present flag, and Either pairs two Options, of which its
 * factories fill exactly one.
 */
package com.talvofen.supports.lib;

/**
 * Functional helpers: an optional value and a two-sided result.
 */
public class F {

    /**
     * A value that may be absent.
     */
    public static class Option<T> {

        private final T value;

        /**
         * Kept apart from value so that Some(null) counts as present while None does not.
         */
        private final boolean defined;

        private Option(T value, boolean defined) {
            this.value = value;
            this.defined = defined;
        }

        public static <T> Option<T> Some(T value) {
            return new Option<T>(value, true);
        }

        public static <T> Option<T> None() {
            return new Option<T>(null, false);
        }

        public boolean isDefined() {
            return defined;
        }

        public T get() {
            // Reading an absent value fails at once instead of handing back null.
            if (!defined) {
                throw new IllegalStateException("No value");
            }
            return value;
        }
    }

    /**
     * Left holds the result, Right the error.
     */
    public static class Either<A, B> {

        public final Option<A> left;

        public final Option<B> right;

        /**
         * Private, so only Left and Right build one, and each instance has exactly one defined
         * side.
         */
        private Either(Option<A> left, Option<B> right) {
            this.left = left;
            this.right = right;
        }

        public static <A, B> Either<A, B> Left(A value) {
            return new Either<A, B>(Option.Some(value), Option.<B>None());
        }

        public static <A, B> Either<A, B> Right(B value) {
            return new Either<A, B>(Option.<A>None(), Option.Some(value));
        }
    }
}
