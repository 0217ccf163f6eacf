// Stand-in for RxHttp 2.6's parser types (not served here): Parser turns an OkHttp response into T;
// TypeParser captures T from the subclass's generic superclass, as `object : ResponseParser<T>() {}` needs.
package rxhttp.wrapper.parse

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

interface Parser<T> {
    fun onParse(response: okhttp3.Response): T
}

abstract class TypeParser<T> : Parser<T> {
    protected val types: Array<Type>

    protected constructor() {
        var type: Type? = javaClass.genericSuperclass
        var clazz: Class<*> = javaClass
        while (type !is ParameterizedType || type.rawType == clazz) {
            clazz = clazz.superclass
            type = clazz.genericSuperclass
        }
        types = type.actualTypeArguments
    }
}
