package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** An Int property delegate holding its value (0 until set). */
class ObservableIntValue : ReadWriteProperty<Any?, Int> {
    private var value: Int = 0

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        this.value = value
    }
}
