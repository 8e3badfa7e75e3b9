/*
 * Loads list-row images off the UI thread and hands them to a listener. Each public loadImage call
 * starts its own thread. That thread waits while loading is paused and skips rows outside the
 * current load range. It then looks in a URL-keyed soft-reference cache and, on a miss, fetches
 * the image. When external storage is mounted, downloads are saved under a per-app folder and
 * decoded from there, shrunk to fit the requested size. Callers pause with lock() and resume with
 * unlock() or reLoadImage(), which first sets the visible range.
 */
package org.alralix.image.display;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.alralix.tools.SDCardManagerTools;

/**
 * 异步加载Image
 * 
 *
 */
public final class SyncImageLoader {
	private Object lock = new Object();

	private boolean mAllowLoad = true;//是否允许加载

	/**
	 * While true, every position loads regardless of range; lock() clears it and restore() sets it
	 * again.
	 */
	private boolean firstLoad = true;//是否用户敲醒启动或滚动后启动

	/**
	 * Together with mStopLoadLimit this forms an inclusive range, checked in run() once firstLoad
	 * is false.
	 */
	private int mStartLoadLimit = 0;//滚动翻页后第一张图片的position
	private int mStopLoadLimit = 0;//滚动翻页后最后一张图片的position

	/**
	 * Built with no looper argument, so it posts to the thread that first calls getInstance, which
	 * must have a looper.
	 */
	final Handler handler = new Handler();

	private int HARD_CACHE_CAPACITY = 30;//缓冲容量
	
    // Loader threads read and fill it at once, so every call takes the map's lock.
    private Map<String,MySoftRerfence> imageCache = Collections.synchronizedMap(new HashMap<String, SyncImageLoader.MySoftRerfence>());
    
    //自定义的缓冲结构（用来放置正在使用的缓冲）
    //为什么继承LinkedHashMap
	//LinkedHashMap内部用来排序的结构是双向链表
	//LinkedHashMap内部用一个头节点指向最不用的节点
	//每次添加新的item,会把新加入的添加到尾节点
    private HashMap<String,Drawable> mHardDrawableCache = new LinkedHashMap<String, Drawable>(HARD_CACHE_CAPACITY / 2, 0.75f, true){
		/**
    	 * 当容器size时调用，返回true删除最不用的Entry
    	 */
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
			if (size() > HARD_CACHE_CAPACITY) {
				//超过指定大小就把removeEldestEntry方法返回true，从而删除Entry
				//在删除前先把这个Entry放到新的带有去除缓冲结构的HashMap里面
                imageCache.put(eldest.getKey(),new MySoftRerfence(eldest.getValue(),queue,eldest.getKey()));
                return true;
            }
            return false;
		}
    };
    /**
     * Soft references are registered here, so once the collector clears a drawable its reference
     * is queued and cleanCache can drop the matching map entry.
     */
    private ReferenceQueue<Drawable> queue ;
	private static String path;
	private static Context mContext;
	private static File file;
	private static SDCardManagerTools sdCardManager;
    private static SyncImageLoader instance ;
    
    /**
     * 获取实例
     * @param context
     * @return
     * not null
     */
    public static SyncImageLoader getInstance(Context context,String path){
        // Later calls return the first instance and ignore their context and path, so the first
        // caller fixes the cache folder.
        if(instance == null){
            syncInit(context,path);
        }
        return instance;
    }

    /**
     * 通步初始化，确保只存在一个实例
     * @param context
     */
    private static synchronized void syncInit(Context context,String cachePath){
        if(instance==null){
            instance = new SyncImageLoader(context,cachePath);
        }
    }
    
	private SyncImageLoader(Context context,String cachePath){
		// The folder is external storage, then Android/data/<package>/<cachePath>, created here if
		// absent.
		file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Android/data/" + context.getPackageName() + File.separator);
		mContext = context;
		path = cachePath;
		file = new File(file, cachePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		queue = new ReferenceQueue<Drawable>();
		sdCardManager = SDCardManagerTools.getInstance();
	}

	public void setLoadLimit(int startLoadLimit,int stopLoadLimit){
		// A reversed range is ignored and the previous limits stay in force.
		if(startLoadLimit > stopLoadLimit){
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void restore(){
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * Besides pausing, turning off firstLoad means that after unlock only positions inside the
	 * load limits are fetched.
	 */
	public void lock(){
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock(){
		// Threads already past the wait see the flag directly; the notify is for those blocked in
		// lock.wait().
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
	
	/**
	 * 恢复异步加载线程池
	 * @param mListView
	 * @param adapter
	 */
	public void reLoadImage(ListView mListView,BaseAdapter adapter){
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// Clamps to the last adapter index, e.g. 10 items with last visible position 10 gives end
		// 9.
		if(end >= adapter.getCount()){
			end = adapter.getCount() -1;
		}
		setLoadLimit(start, end);
		unlock();
	}
	
	/**
	 * 恢复异步加载线程池
	 * @param target
	 * @param height 每个item的高度
	 */
	public void reLoadImage(View target,int height){
		Rect r = new Rect();
		int t = target.getTop();
		target.getWindowVisibleDisplayFrame(r);
		int x = r.bottom - r.top;
		// Turns the visible window into row indices. Example: t=100, r.top=0, r.bottom=1000,
		// height=200 gives start=(0-100)/200=0, because Java truncates toward zero, and
		// end=(1000-100)/200=4.
		int start = (r.top - t)/height;
		int end = (r.bottom-t)/height;
		setLoadLimit(start, end);
		unlock();
	}
	
	/*
	 * 加载图片
	 */
	public void loadImage(final Integer position, final String imageUrl,
			final OnImageLoadListener mListener, final ImageView view,
			final int resid, final int width, final int height) {
		// One new thread per call; nothing limits how many run at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// While loading is paused the thread blocks here until unlock() calls notifyAll on
				// the same lock. The flag is read again under the lock, so an unlock() between the
				// two reads is not missed.
				if (!mAllowLoad) {
					synchronized (lock) {
						try {
							if (!mAllowLoad) {
								lock.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Once firstLoad is off, a row outside the range is dropped with no callback at
				// all, so it must be requested again after reLoadImage.
				if (mAllowLoad && firstLoad) {
					loadImage(imageUrl, position, mListener, view, resid, width, height);
				} else if (mAllowLoad && position <= mStopLoadLimit && position >= mStartLoadLimit) {
					loadImage(imageUrl, position, mListener, view, resid, width, height);
				}

			}
		}).start();

	}
    
    //加载图片
	private void loadImage(final String mImageUrl,final Integer position,final OnImageLoadListener mListener,final ImageView view,final int mResid,int width,int height){
    	// A cache hit whose drawable was already reclaimed falls through to a reload. One get, as
    	// another thread may remove the entry between a containsKey and a get.
    	MySoftRerfence softReference = imageCache.get(mImageUrl);
    	if(softReference != null){
            final Drawable d = softReference.get();
            if(d != null){
                //把对应的图片回调到接口
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the callback runs, so a lock() made during loading
                        // suppresses delivery while the image stays cached.
                        if(mAllowLoad){
                            mListener.onImageLoad(d,view);
                        }
                    }
                });
                return;
            }
        }
        try {
            //读取指定URL的图片
        	final Drawable d = loadImageFromUrl(mImageUrl,width,height);
        	// A null drawable is not cached but is still passed to onImageLoad.
        	if(d != null){
        		addCacheDrawable(d, mImageUrl);
        	}
            //把对应的图片回调到接口
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(mAllowLoad){
                        mListener.onImageLoad(d,view);
                    }
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                   // Unlike the success path, errors are reported even while loading is paused.
                   mListener.onError(mResid,view);
                }
            });
            e.printStackTrace();
        }
    }
    
	/**
	 * 获取网络图片
	 * @param url
	 * @param width
	 * @param height
	 * @return
	 * @throws IOException
	 */
	public static Drawable loadImageFromUrl(String url,int width,int height) throws IOException {
		Drawable d;
		// With storage mounted the image goes through the file cache; otherwise it is decoded
		// straight from the network with no file written.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//判断sd卡是否存在
			if(file == null){
				file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "Android/data/" + mContext.getPackageName() + File.separator);
				if(!file.exists()){
					file.mkdirs();
				}
				file = new File(file, path);
			}
			sdCardManager.removeCache(file);
			File f = new File(file,MD5.getMD5(url));//对url进行MD5算法加密
			if (!f.exists()) {
				URL m = new URL(url);
				InputStream is = m.openStream();
				DataInputStream in = new DataInputStream(is);
				FileOutputStream out = new FileOutputStream(f);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				try {
					while ((byteread = in.read(buffer)) != -1) {
						out.write(buffer, 0, byteread);
					}
				} catch (IOException e) {
					// A partial file would be taken for the whole image on every later load.
					f.delete();
					throw e;
				} finally {
					in.close();
					out.close();
				}
				// The file now exists, so this second call takes the else branch and decodes from
				// disk.
				return loadImageFromUrl(url, width, height);
			} else {
				FileInputStream fis = new FileInputStream(f);
				try {
					sdCardManager.updateFileTime(f);
					d = getDrawable(fis, width, height);
				} finally {
					fis.close();
				}
			}
		}else{
			URL m = new URL(url);
			InputStream is = m.openStream();
			try {
				d = getDrawable(is, width, height);
			} finally {
				is.close();
			}
		}
		return d;
	}

    private static Drawable getDrawable(InputStream is,int width,int height) throws IOException{
    	is = new BufferedInputStream(is);
    	// Marking with the largest limit lets reset() rewind the buffered stream after the bounds
    	// pass, however much it read.
    	is.mark(Integer.MAX_VALUE);
    	TypedValue value = new TypedValue();
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// Both densities come from the same empty TypedValue and inScaled is off, so only
    	// inSampleSize changes the size.
    	options.inTargetDensity = value.density;
    	options.inDensity = value.density;
    	options.inSampleSize = 1;
    	options.inScaled = false;
    	// This first pass fills outWidth and outHeight without producing pixels.
    	options.inJustDecodeBounds = true;
    	Drawable d = Drawable.createFromResourceStream(mContext.getResources(), value, is, "src", options);
    	int w = options.outWidth;
    	int h = options.outHeight;
    	int inSampleSize = 0;
    	// Finds the smallest shift k where both sides fit the bounds, e.g. 1000x800 into 300x300
    	// gives k=2 (250x200), and 2^k is stored as inSampleSize, which is a factor.
    	while(!((w >> inSampleSize)<= width && (h >> inSampleSize)<= height)){
    		inSampleSize++;
    	}
    	options.inSampleSize = 1 << inSampleSize;
    	options.inJustDecodeBounds = false;
    	is.reset();
    	// Second pass decodes the real image at the chosen factor from the rewound stream.
    	d = Drawable.createFromResourceStream(mContext.getResources(), value, is, "src", options);
		return d;
    }
    
    /**
     * 图片加载完毕后的回调接口
     */
    public interface OnImageLoadListener {
        /**
         * Runs on the handler's thread; the drawable may be null if decoding failed.
         */
        public void onImageLoad( Drawable drawable, ImageView view);
        /**
         * resid is the value passed to loadImage, handed back so the caller can show a fallback.
         */
        public void onError(int resid,ImageView view);
    }
    
    /**
     * 清除掉已经被系统回收的缓冲
     */
    private void cleanCache() {
        while (true) {
            // poll() does not block, so this drains only the references already queued and then
            // stops.
            MySoftRerfence softRerfence = (MySoftRerfence) queue.poll();
            if (softRerfence == null) {
                break;
            }
            // Removal goes by the reference's stored key, since the reference no longer knows its
            // drawable.
            imageCache.remove(softRerfence._key);
        }
    }
    
    /**
     * 清空Cache
     */
    public void clearCache() {
    	// Purging first empties the queue so those references are not handled again after the map
    	// is cleared.
    	cleanCache();
        imageCache.clear();
        System.gc();
        System.runFinalization();
    }
    
    /**
     * 添加Cache
     * @param drawable
     * @param key
     */
    private void addCacheDrawable(Drawable drawable,String key){
    	// Purging on each insert keeps entries for reclaimed drawables from piling up in the map.
    	cleanCache();
    	MySoftRerfence softRerfence = new MySoftRerfence(drawable, queue, key);
        imageCache.put(key,softRerfence);
    }
    
    /**
     * 继承SoftReference，使得每一个实例都具有可识别的标识
     */
    private class MySoftRerfence extends SoftReference<Drawable>{
        /**
         * The key lets cleanCache find the map entry of a drawable after the collector has cleared
         * it.
         */
        private String _key="";
        public MySoftRerfence(Drawable r, ReferenceQueue<Drawable> q,String key) {
        	super(r, q);
            _key = key;
        }
    }
}
