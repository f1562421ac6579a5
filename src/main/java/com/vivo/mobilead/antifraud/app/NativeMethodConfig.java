/*
 * Plain holders for the native-check settings: the outer object carries a retry limit and an
 * availability flag, and NativeMethodEntry names one method by class, name, signature, type and
 * parameter types.
 */
package com.vivo.mobilead.antifraud.app;

import java.util.List;

/** How long the device information waits for the native checks, and the methods those checks look at. */
public final class NativeMethodConfig {

    /**
     * With no setters here, these keep their defaults of 0 and true.
     */
    private int retryLimit;
    private boolean available = true;

    public int getRetryLimit() {
        return retryLimit;
    }

    public boolean isAvailable() {
        return available;
    }

    /** One method (type 3: a constructor) whose native flag DeviceProbe checks. */
    public static final class NativeMethodEntry {
        private String className;
        private String methodName;
        private String signature;
        private int type;
        private List<String> paramTypes;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored list itself, not a copy; it may be null.
         */
        public List<String> getParamTypes() {
            return paramTypes;
        }

        public void setParamTypes(List<String> paramTypes) {
            this.paramTypes = paramTypes;
        }
    }
}
