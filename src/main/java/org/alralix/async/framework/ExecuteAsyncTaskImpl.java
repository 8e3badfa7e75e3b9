/*
 * Runs IAsyncTask work, each wrapped in a Worker given this executor, on one of three paths: a
 * shared bounded thread pool, a single-thread executor created on first use, or a new daemon
 * thread per task. Every path records the worker in the static mQueue list before starting it, and
 * removeWorker drops it again. defaultAsyncExecutor returns one lazily created shared instance.
 */
package org.alralix.async.framework;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 实现AsyncTask的调度类
 */
public class ExecuteAsyncTaskImpl {
	private static ExecuteAsyncTaskImpl instance;
	/**
	 * 正在请求的队列
	 */
	private static final ArrayList<Worker> mQueue = new ArrayList<Worker>();
	
	/** 
     * 线程池的基本大小 
     */
    private static int corePoolSize = 5;  
    /** 
     * 线程池最大数量 
     */
    private static int maximumPoolSize = 10;  
    /** 
     * 线程活动保持时间  
     */
    private static int keepAliveTime = 5;  
    /** 
     * 任务访问等待队列  
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);
    /** 
     * 生成线程池所需要的线程创建工厂   
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {  
        // Counts from 1 and is shared by every thread the pool creates, so names end in 1, 2, 3 in
        // creation order.
        private AtomicInteger threadNumber = new AtomicInteger(1);  
        @Override
        public Thread newThread(Runnable r) {  
            Thread thread = new Thread(r, "myThreadPool thread :"  
                    + threadNumber.getAndIncrement());  
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);  
            return thread;  
        }  
    };
    
    /**
     * Runs up to 5 threads, then queues up to 10 tasks, and adds threads up to 10 only when the
     * queue is full; with 10 running and 10 queued, the 21st task is rejected.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,  
            keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);
	
    
    private ExecutorService mSingleService;
	public ExecuteAsyncTaskImpl(){
		// The list is static, so creating an instance discards workers recorded by any earlier
		// one.
		mQueue.clear();
	}
	
	public Worker executeTask(IAsyncTask asyncTask){
		Worker worker = new Worker(this, asyncTask);
		synchronized(mQueue){
			mQueue.add(worker);
		}
		try {
			threadPool.execute(worker);
		} catch (RejectedExecutionException e) {
			// A rejected worker never runs, so it would never leave mQueue.
			removeWorker(worker);
			throw e;
		}
		return worker;
	}
	
	public Worker executeSingleTask(IAsyncTask asyncTask){
		Worker worker = new Worker(this, asyncTask);
		if(mSingleService == null){
			// Its one thread runs single tasks one after another in submission order.
			mSingleService = Executors.newSingleThreadExecutor();
		}
		synchronized(mQueue){
			mQueue.add(worker);
		}
		mSingleService.execute(worker);
		return worker;
	}
	
	public Worker executeTaskOnNewThread(IAsyncTask asyncTask){
		Worker worker = new Worker(this, asyncTask);
		synchronized(mQueue){
			mQueue.add(worker);
		}
		Thread t = new Thread(worker);
		t.setDaemon(true);
		t.setName("#Async Task for New Thread");
		t.start();
		return worker;
	}
	
	public static ExecuteAsyncTaskImpl defaultAsyncExecutor(){
		if(instance == null){
			instance = new ExecuteAsyncTaskImpl();
		}
		return instance;
	}
	/**
	 * 终止特定的Worker
	 * TODO: 未实现
	 * @param worker
	 */
	public void closeTask(Worker worker){
		
	}
	/**
	 * 终止全部的Worker
	 * TODO: 未实现
	 */
	public void closeAllTask(){
		
	}
	
	/**
	 * 删除特定的Worker
	 * @param worker
	 */
	protected void removeWorker(Worker worker){
		if(worker != null){
			synchronized(mQueue){
				mQueue.remove(worker);
			}
		}
	}

}
