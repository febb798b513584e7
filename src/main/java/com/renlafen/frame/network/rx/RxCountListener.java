/*
 * Declares byte-count callbacks for upload and download, a percentage callback interface, an empty
 * adapter, and a throttling base class that turns byte counts into 0 to 100 percentages. The
 * throttling class keeps one timestamp per direction. Its first call always reports. Later calls
 * report only when at least getMinTimeInterval milliseconds have passed, and a call whose count
 * reaches the total reports 100 even inside the interval. Its byte-count methods are final, so
 * subclasses override only the percentage hooks and the interval.
 */
package com.renlafen.frame.network.rx;

/**
 * 请求发送结果（upload）、下载进度（download）监听
 * !!! 注意 无论是上传、下载 此监听都在工作线程调用
 * 若子类复写以下方法需要注意线程切换。
 */
public interface RxCountListener {
    /**
     * 请求发送进度
     */
    void onUploadChange(long uploadBytes, long totalBytes);

    /**
     * 下载进度
     */
    void onDownloadChange(long downloadBytes, long totalBytes);


    /**
     * 百分比进度回调，需要比较快速的UI进度更新的方式。
     */
    public interface RxProgressListener {

        /**
         * 下载百分比进度回调
         *
         * @param progress 0~100
         */
        void onDownloadProgress(int progress);

        /**
         * 上传发送百分比进度
         *
         * @param progress 0~100
         */
        void onUploadProgress(int progress);
    }

    /**
     * No-op implementation, so subclasses override only the callbacks they need.
     */
    public class RxSimpleCountListenerAdapter implements RxCountListener {

        /**
         * 请求发送结果
         */
        @Override
        public void onUploadChange(long uploadBytes, long totalBytes) {
        }

        /**
         * 下载大小
         */
        @Override
        public void onDownloadChange(long downloadBytes, long totalBytes) {
        }
    }

    /**
     * 上传下载进度监听基类
     * 继承时注意：
     * 不受最小时间间隔影响，传输完成时（100的progress）总会回调
     */
    public class RxSimpleProgressListener extends RxSimpleCountListenerAdapter implements RxProgressListener {

        /**
         * Times of the last reported upload and download progress, kept separately so each
         * direction is throttled on its own. Zero means nothing has been reported yet, so the next
         * call reports at once.
         */
        private long preUploadTime = 0;
        private long preDownloadTime = 0;

        @Override
        public final void onUploadChange(long sent, long total) {
            if (preUploadTime == 0) {
                preUploadTime = System.currentTimeMillis();
                // Integer percentage, e.g. sent 512 of total 2048 gives 25. If total is 0, the
                // transfer is reported as complete (100).
                onUploadProgress(total > 0 ? (int) ((100 * sent) / total) : 100);
            } else {
                long curTime = System.currentTimeMillis();
                // Throttled path: with the default 1000 ms, calls at 0, 400 and 1100 ms report
                // only at 0 and 1100. The percentage uses integer division, so 700 of 1000 bytes
                // gives 70.
                if ((curTime - preUploadTime) >= getMinTimeInterval()) {
                    onUploadProgress((int) ((100 * sent) / total));
                    preUploadTime = curTime;
                } else if (sent >= total) {
                    onUploadProgress(100);
                    preUploadTime = curTime;
                }
            }
        }

        @Override
        public final void onDownloadChange(long download, long total) {
            // Same scheme as onUploadChange, driven by its own download timestamp.
            if (preDownloadTime == 0) {
                preDownloadTime = System.currentTimeMillis();
                onDownloadProgress((int) ((100 * download) / total));
            } else {
                long curTime = System.currentTimeMillis();
                if ((curTime - preDownloadTime) >= getMinTimeInterval()) {
                    onDownloadProgress((int) ((100 * download) / total));
                    preDownloadTime = curTime;
                } else if (download >= total) {
                    onDownloadProgress(100);
                    preDownloadTime = curTime;
                }
            }
        }

        /**
         * 允许回调的最小时间间隔<br>
         * 当前逻辑1s最多1次回调，上传、下载各自为一个时间线索。
         * 也可以自定义继承实现。
         */
        public long getMinTimeInterval() {
            // Interval in milliseconds; override to report more or less often.
            return 1000;
        }

        @Override
        public void onUploadProgress(int progress) {
        }

        @Override
        public void onDownloadProgress(int progress) {
        }
    }
}
