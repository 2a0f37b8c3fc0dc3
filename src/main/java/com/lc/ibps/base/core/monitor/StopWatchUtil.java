package com.lc.ibps.base.core.monitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.util.StopWatch;

/**
 * <pre>
 * 描述：当前线程的计时器
 * </pre>
 */
public class StopWatchUtil {
    private final static Logger logger = LoggerFactory.getLogger(StopWatchUtil.class);

    private static final ThreadLocal<StopWatch> CURRENT = new ThreadLocal<StopWatch>();

    /**
     * 初始化并开始计时
     * @param id 计时器ID
     * @param level 日志级别
     * @param name 任务名称
     * @param description 任务描述
     */
    public static void initAndStart(String id, Level level, String name, String description) {
        StopWatch stopWatch = new StopWatch(id);
        stopWatch.start(name);
        CURRENT.set(stopWatch);
        String format = "stop watch {} started task {}: {}.";
        switch (level) {
            case ERROR:
                logger.error(format, id, name, description);
                break;
            case WARN:
                logger.warn(format, id, name, description);
                break;
            case INFO:
                logger.info(format, id, name, description);
                break;
            case DEBUG:
                logger.debug(format, id, name, description);
                break;
            default:
                logger.trace(format, id, name, description);
        }
    }
}
