// Stand-in for the live-media SDK's repackaged GPUImage filter (camera beauty filters). It is only
// passed through to the camera path, which renders nothing here.
package yy.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
