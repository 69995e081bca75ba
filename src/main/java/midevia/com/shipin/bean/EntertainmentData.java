/*
 * Holds one entertainment entry that Gson or the setters fill, storing its list as strings that
 * can be set from one space-separated string and read back as arrays in several shapes.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntertainmentData implements Serializable {
    private static final long serialVersionUID = 1l;

    /**
     * Every field starts non-null: empty strings and an empty list, so an instance built by the
     * no-arg constructor has no null field until something stores one.
     */
    public String key = "";
    public String type = "";
    public String main = "";
    public List<String> value = new ArrayList<>();
    public EntertainmentData() {

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public List getValue() {
        return value;
    }

    public void setValue(List value) {
        this.value = value;
    }

    /**
     * Splits on each single space, so "a b c" gives [a, b, c], a double space leaves an empty
     * element, and trailing empties drop off. A null argument throws before the list is replaced,
     * so the old list stays.
     */
    public void setValue(String value){
        try {
            String[] list = value.split(" ");
            this.value = new ArrayList<>();
            for (String s : list){
                this.value.add(s);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits only the first stored element on spaces. With an empty list the lookup throws, the
     * trace is printed and null is returned.
     */
    public String[] getVideoString(){
        try {
            return value.get(0).split(" ");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the list into an array in iteration order, or returns null if the list is null.
     */
    public String[] getString(){
        try {
            String[] s = new String[value.size()];
            int index = 0;
            for (String str : value){
                s[index] = str;
                index++;
            }
            return s;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses only the number of stored strings: three values give three copies of "Entertainment".
     */
    public String[] getCatName(){
        try {
            String[] s = new String[value.size()];
            int index = 0;
            for (Object str : value){
                s[index] = "Entertainment";
                index++;
            }
            return s;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "EntertainmentData{" +
                "key='" + key + '\'' +
                ", type='" + type + '\'' +
                ", main='" + main + '\'' +
                ", value=" + value +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
