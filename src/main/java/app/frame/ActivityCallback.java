package app.frame;

/**
 * 全局设备与应用信息的持有者；实现它的类可直接使用 deviceInfo。
 */
public interface ActivityCallback {
	DeviceInfo deviceInfo = new DeviceInfo();
}
