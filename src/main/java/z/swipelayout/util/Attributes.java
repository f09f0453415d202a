package z.swipelayout.util;

/**
 * 可滑动列表项的展开方式
 */
public class Attributes {
	/** Single：同一时间只展开一项；Multiple：可同时展开多项 */
	public enum Mode {
		Single, Multiple
	}
}
