/*
 * Null-tolerant size and emptiness checks for any Collection; a null collection counts as empty
 * and has size 0.
 */
package app.toast;

import java.util.Collection;

public class CollectionUtils {
    /**
     * 返回 集合的 长度
     */
    public static int getSize(Collection<?> collection){
        if(collection == null || collection.isEmpty()){
            return 0;
        }
        return collection.size();
    }

    public static boolean isEmpty(Collection<?> collection){
        return collection == null || collection.isEmpty();
    }
}
