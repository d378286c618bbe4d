/*
 * Loads the channel configuration file once and keeps the parsed NdStyleFormData in a static
 * cache. getConfig returns the cache when present. Otherwise it reads the file under the storage
 * path, calling prepareConfigFile to recreate the file from the bundled asset when it is missing
 * or empty, then parses the bytes through NdStyleFormData's byte-array constructor and caches the
 * result. A file that fails to parse is deleted so a later call rebuilds it, and clearCache makes
 * the next getConfig read the file again.
 */
package com.qd.smreader.zone.data;

import android.content.Context;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.common.pull.FileUtils;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * 负责加载配置文件.
 * 
 */
public final class PhysicalConfigLoader {
    
    /**
     * 缓存加好后的配置，供外界直接取用。
     */
    private static NdStyleFormData cachedConfig = null;
    
    /**
     * 获得配置。
     * 
     * @param context 当前上下文环境，NULL则不能保证 。
     * @return 加载好后的NdStyleFormData。
     */
    public static NdStyleFormData getConfig(final Context context) {
        // The result is finally taken from cachedConfig, so null is returned when the storage path
        // is null, the file cannot be prepared or parsing fails.
        NdStyleFormData resultCfg = null;
        if (null != cachedConfig) {
            resultCfg = cachedConfig;
        } else {
            String configFileName = StoragePaths.getStoragePath(
                    "download/pyh_tab/phy_config.cfg");

            byte[] content = null;
            File configFile = null;
            
            if (null != configFileName) {
                File file = new File(configFileName);
                // An existing non-empty file is read as it is; because of short-circuit
                // evaluation, only a missing or zero-length file calls prepareConfigFile.
                if ((file.exists() && file.length() > 0) || prepareConfigFile(context)) {
                    configFile = new File(StoragePaths.getStoragePath(
                            "download/pyh_tab/phy_config.cfg"));
                    
                    // An empty or unreadable file leaves resultCfg null, which leads to the delete
                    // branch below.
                    content = FileUtils.readFileBytes(configFile);
                    if (null != content && content.length > 0) {
                        resultCfg = parseConfig(content);
                    }
                    
                    if (null != resultCfg) {
                        // 成功解析了配置，则在此进入缓存，提升多次被读取的效率。
                        cachedConfig = resultCfg;
                    } else {
                        // 解析配置失败，则将配置文件删除，下次使用时从bak配置文件重新拷贝，
                        // 从而保证存在一份有效的配置文件。
                        file.delete();
                    }
                }
            }
            
            resultCfg = cachedConfig;
        }
        
        return resultCfg;
    }
    
    /**
     * clear cache.
     */
    public static void clearCache() {
        // The next getConfig rereads and reparses the file.
        cachedConfig = null;
    }
    
    /**
     * 准备好配置文件，必要时从assets拷贝bak配置文件。
     * @param context 当前上下文环境。
     * @return 是否配置文件准备好了。
     */
    private static boolean prepareConfigFile(final Context context) {
        // The old file is deleted before copying, so ready shows only whether this call left a
        // file at the path.
        boolean ready = false;
        try {
            String configFilePath = StoragePaths.getStoragePath(
                    "download/pyh_tab/phy_config.cfg");
            File configFile = new File(configFilePath);
            
            // 缓存目录不存在，则创建
            File cacheDir = configFile.getParentFile();
            // Creating the parent directory lets the asset copy write to the path the first time.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            
            // 1. 清除配置文件
            if (configFile.exists()) {
                configFile.delete();
            }

            // 2. 拷贝bak配置文件
            if (!NotificationConfig.getInstance().isRemoteConfigEnabled()
                    || !NotificationConfig.getInstance().isRemoteConfigLoaded()) {
                // The asset is copied only when remote configuration is disabled or not yet
                // loaded; otherwise the file deleted above is not recreated here.
                AssetCopier.copyAsset(context, "phy_config.cfg", configFilePath);
            }
            
            // 3. 看看最终配置文件是不是存在了
            configFile = new File(configFilePath);
            ready = configFile.exists();
        } catch (RuntimeException e) {
            // A failed copy is reported by AssetCopier itself and leaves the file absent; any
            // other failure here leaves ready as false.
            Logger.error(e);
        }

        return ready;
    }
    
    /**
     * 解析配置。
     * @param configContent 配置文件字节。
     * @return 解析后得到的formData。
     */
    private static NdStyleFormData parseConfig(byte[] configContent) {
        NdStyleFormData config = null;
        
        try {
            // Uses reflection on the public byte[] constructor; any failure, including one thrown
            // inside that constructor, is logged and yields null.
            Constructor<NdStyleFormData> c = NdStyleFormData.class
                .getConstructor(byte[].class);
            config = c.newInstance(new Object[] {configContent});
        } catch (Exception e) {
            Logger.error(e);
        }       
        return config;
    }
}
