package app.frame;

/**
 * DeviceInfo.payload 的类型：页面参数的来源。
 */
public interface ParamSource {
}
