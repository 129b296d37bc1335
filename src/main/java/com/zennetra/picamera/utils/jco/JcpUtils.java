/*
 * Builds command strings of the form "<command> -act list", "<command> -act set -key value ..." or
 * "<command> -?", and parses replies made of "name=value" pairs separated by semicolons into
 * objects through reflection. The static create methods and CommandBuilder produce the same
 * shapes, and the builder adds a bare " list" form for when no command is set. parse does not
 * depend on the builders. It needs a target class with a no-argument constructor whose fields are
 * int, float, double, boolean, char or String.
 */
package com.zennetra.picamera.utils.jco;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.sky.clientcommon.MLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JcpUtils {


    public static final String ERROR = "[Error]";
    public static final String SUCCESS = "[Success]";


    private static final String TAG = "JcpUtils";

    public static String createQueryCommand(String aCommand) {
        StringBuilder sb = new StringBuilder(aCommand);
        sb.append(" -act list");
        return sb.toString();
    }


    public static String createGetHelpCommand(String aCommand) {
        StringBuilder comment = new StringBuilder(aCommand);
        comment.append(" -?");
        return comment.toString();
    }

    /**
     * Each map entry adds " -key value" in the map's iteration order, so "disk" with {size=10}
     * yields "disk -act set -size 10". An empty map leaves only "<command> -act set".
     */
    public static String createUpdateCommand(String aCommand, Map aArgs) {
        StringBuilder sb = new StringBuilder(aCommand);
        sb.append(" -act set");
        Set argKeys = aArgs.keySet();
        for (Object tmp : argKeys) {
            sb.append(String.format(Locale.getDefault()," -%s %s", tmp, aArgs.get(tmp)));
        }
        return sb.toString();
    }

    /**
     * Returns null if the class cannot be instantiated or a field cannot be written. A value that
     * fails Integer, Float or Double parsing throws out of this method, because only instantiation
     * and access exceptions are caught.
     */
    public static <T> T parse(Class<T> clazz, String jcpString){

        String[] parameters = jcpString.split(";");
        T result = null;
        try {
            result = clazz.newInstance();
            Field[] fields = clazz.getDeclaredFields();
            for (String parameter : parameters) {
                int equalIndex = parameter.indexOf("=");
                // Segments without '=' are logged and skipped. One example is the empty segment
                // between two adjacent semicolons.
                if (equalIndex == -1) {
                    MLog.w(TAG, parameter + " is not correct string");
                } else {
                    // Only the first '=' splits the segment, so "url=a=b" gives the value "a=b".
                    String propertyName = parameter.substring(0, equalIndex);
                    String propertyValue = parameter.substring(equalIndex + 1);
                    Field currFile = null;
                    // A segment matches a field by its Java name or by its SerializedName value,
                    // and the first declared match wins. getDeclaredFields searches only fields
                    // declared on clazz itself, not inherited ones.
                    for (Field field : fields) {
                        SerializedName serializedName = field.getAnnotation(SerializedName.class);
                        if (TextUtils.equals(propertyName, field.getName()) || (serializedName != null && TextUtils.equals(propertyName, serializedName.value()))) {
                            currFile = field;
                            break;
                        }
                    }
                    if(currFile != null){
                        Class fileType = currFile.getType();
                        // The accessibility flag is saved and restored, so private fields can be
                        // written without changing that flag afterwards.
                        boolean isFieldAccessible = currFile.isAccessible();
                        currFile.setAccessible(true);
                        // Only these six types are written, and a matching field of any other type
                        // keeps its constructor value. A name that appears twice overwrites the
                        // earlier value.
                        if(fileType.equals(int.class)){
                            currFile.setInt(result, Integer.parseInt(propertyValue));
                        }else if(fileType.equals(float.class)){
                            currFile.setFloat(result, Float.parseFloat(propertyValue));
                        }else if(fileType.equals(double.class)){
                            currFile.setDouble(result, Double.parseDouble(propertyValue));
                        }else if(fileType.equals(boolean.class)){
                            // parseBoolean treats anything other than a case-insensitive "true" as
                            // false.
                            currFile.setBoolean(result, Boolean.parseBoolean(propertyValue));
                        }else if(fileType.equals(char.class)){
                            // Takes only the first character. An empty value throws
                            // StringIndexOutOfBoundsException.
                            currFile.setChar(result, propertyValue.charAt(0));
                        }else if(fileType.equals(String.class)){
                            currFile.set(result, propertyValue);
                        }

                        currFile.setAccessible(isFieldAccessible);
                    }


                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fluent builder whose type defaults to LIST (0) until setType is called. A type other than
     * the three constants appends nothing after the command.
     */
    public static class CommandBuilder {
        public static final int LIST = 0;
        public static final int SET = 1;
        public static final int HELP = 2;
        private int type;
        private String command;
        private Map<String,String> args;

        public CommandBuilder setType(int type) {
            this.type = type;
            return this;
        }


        /**
         * The map is created on the first call, so build on a builder with no args iterates an
         * empty set. Adding the same key again replaces its value.
         */
        public CommandBuilder addArgs(String key, String value) {
            if (args == null) {
                args = new ArrayMap<>();
            }
            args.put(key, value);
            return this;
        }

        public CommandBuilder setCommand(String aCommand) {
            this.command = aCommand;
            return this;
        }

        public String build() {
            StringBuilder cmd = new StringBuilder();
            if (command != null) {
                cmd.append(command);
            }
            Set<String> keys = args != null ? args.keySet() : Collections.<String>emptySet();
            switch (type) {
                case LIST:
                    // Without a command, LIST produces " list" with a leading space and ignores
                    // all args. With a command it works like SET but writes "-act list".
                    if (command == null) {
                        cmd.append(" list");
                    } else {
                        cmd.append(" -act list");
                        for (String key : keys) {
                            cmd.append(String.format(Locale.getDefault(), " -%s %s", key, args.get(key)));
                        }
                    }
                    break;
                case SET:
                    cmd.append(" -act set");
                    for (String key : keys) {
                        cmd.append(String.format(Locale.getDefault(), " -%s %s", key, args.get(key)));
                    }
                    break;
                // HELP ignores any args.
                case HELP:
                    cmd.append(" -?");
                    break;
            }
            return cmd.toString();
        }

    }
}
