/*
 * Pairs one key with one value, both set by the constructor and only read afterwards.
 */
package lcn.module.common.config;

/**
 * 설정 키와 값의 쌍
 */
public class KeyValue<K, V> {
	private K key;
	private V value;

	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
