/*
 * Uploads a mixed set of files (work, cover, aac, caf) through Qiniu and reports one overall
 * progress fraction. buildUploadChain asks UploadAPI for upload info using the business's params,
 * stores the response on the business, sorts the returned items and fills a Cdn from their keys.
 * It then uploads each item's file with that item's key and token. Every progress value from the
 * uploader is paired with its item and turned into an overall fraction by computeTypeWeight, which
 * reads file sizes from the business. begin is the entry point and delegates to buildUploadChain.
 */
package com.tortavio.record.impublish.upload;

import android.widget.Toast;

import com.tortavio.record.upload.common.UploadAPI;
import com.tortavio.record.upload.model.UploadInfoModel;
import com.tortavio.record.upload.model.UploadInfoModel.Item;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.common.service.play.bean.ConfigModel.Cdn;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.upload.task.UploadException;
import com.obtara.module.upload.task.BaseUploadTask;
import upload.qiniu.QiniuUploader;

import java.io.File;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ImMixUploadTask2 extends BaseUploadTask {
    /**
     * Robust patch hook: in each method here, when PatchProxy reports the call as supported, the
     * patch's result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the upload params, each item's file, the total file size and the cover, aac and caf
     * files used for weighting, and receives the fetched UploadInfoModel.
     */
    protected ImMixUploadTaskBusiness business;
    /**
     * Flag set through setCancelled and read through getCancelled; this task object is handed to
     * QiniuUploader with each file.
     */
    private boolean cancelled;

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean getCancelled() {
        return this.cancelled;
    }

    public ImMixUploadTask2(ImMixUploadTaskBusiness business) {
        this.business = business;
    }

    @Override
    public Observable<Double> begin() {
        Observable proxy;
        // With no patch active, the chain comes straight from buildUploadChain, so each call
        // builds a new chain.
        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2778, new Class[0], Observable.class);
        if (proxy2.isSupported) {
            proxy = (Observable) proxy2.result;
        } else {
            proxy = buildUploadChain();
        }
        return proxy;
    }

    /**
     * Pairs one upload item with a progress value from the uploader, so the weighting step knows
     * which file's type and size to use.
     */
    public class UploadItemProgress {
        public Item item;
        public double progress;

        public UploadItemProgress(Item item, double progress) {
            this.item = item;
            this.progress = progress;
        }
    }

    /**
     * Returns this file's share of overall progress: its size over the business's total size,
     * times progress, times the part left after reservedShare. Example: a 200-byte file of 1000
     * total bytes, at progress 0.5 with reservedShare 0.5, gives 0.2 × 0.5 × 0.5 = 0.05.
     */
    public double computeWeight(File file, double progress, double reservedShare) {
        Object valueOf;
        Object[] objArr = {file, new Double(progress), new Double(reservedShare)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Double.TYPE;
        Class[] clsArr = {File.class, cls, cls};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 2776, clsArr, cls);
        if (proxy.isSupported) {
            valueOf = proxy.result;
        } else if (file == null) {
            return 0.0d;
        } else {
            valueOf = Double.valueOf((((double) file.length() / this.business.getTotalFileSize()) * progress) * (1.0d - reservedShare));
        }
        return ((Double) valueOf).doubleValue();
    }

    /**
     * Maps one item's progress to overall progress. A fixed 0.5 is added as a base, and the files
     * are weighted by size over the other half. Types rank cover, aac, caf, work, and every type
     * ranked before the current one counts as fully uploaded (progress 1.0). Any other type
     * returns 0.0.
     */
    public double computeTypeWeight(String type, File file, double progress) {
        char c = 65535;
        Object[] objArr = {type, file, new Double(progress)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = {String.class, File.class, Double.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 2775, clsArr, Double.TYPE);
        if (proxy.isSupported) {
            return ((Double) proxy.result).doubleValue();
        }
        // The switch sets c to 0–3 for the four known types; any other string leaves c at 65535
        // and ends at the 0.0 return.
        switch (type.hashCode()) {
            case 94852023:
                if (type.equals("cover")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 96323:
                if (type.equals("aac")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 98248:
                if (type.equals("caf")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 3655441:
                if (type.equals("work")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        return 0.0d;
                    }
                    // Example with 1000 total bytes, cover 100, aac 300, work 600 and no caf file:
                    // work at progress 0.5 gives 0.15 + 0.5 + 0.05 + 0.15 + 0 = 0.85, and at
                    // progress 1.0 it gives 1.0.
                    return computeWeight(file, progress, 0.5d) + 0.5d + computeWeight(this.business.getCoverFile(), 1.0d, 0.5d) + computeWeight(this.business.getAacFile(), 1.0d, 0.5d) + computeWeight(this.business.getCafFile(), 1.0d, 0.5d);
                }
                return computeWeight(file, progress, 0.5d) + 0.5d + computeWeight(this.business.getCoverFile(), 1.0d, 0.5d) + computeWeight(this.business.getAacFile(), 1.0d, 0.5d);
            }
            return computeWeight(file, progress, 0.5d) + 0.5d + computeWeight(this.business.getCoverFile(), 1.0d, 0.5d);
        }
        // Cover adds only its own weight to the base, so the result is already 0.5 at progress 0.
        return computeWeight(file, progress, 0.5d) + 0.5d;
    }

    /**
     * Copies each item's key into the Cdn slot for its type. Items of other types are ignored, and
     * a repeated type calls the same setter again with the later item's key.
     */
    public Cdn buildCdn(AutoMergeMessage autoMergeMessage, List<Item> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{autoMergeMessage, list}, this, changeQuickRedirect, false, 2777, new Class[]{AutoMergeMessage.class, List.class}, Cdn.class);
        if (proxy.isSupported) {
            return (Cdn) proxy.result;
        }
        Cdn cdn = new Cdn();
        for (Item item : list) {
            char c = 65535;
            switch (item.getType().hashCode()) {
                case 94852023:
                    if (item.getType().equals("cover")) {
                        c = 0;
                        break;
                    }
                    break;
                case 96323:
                    if (item.getType().equals("aac")) {
                        c = 1;
                        break;
                    }
                    break;
                case 98248:
                    if (item.getType().equals("caf")) {
                        c = 2;
                        break;
                    }
                    break;
                case 3655441:
                    if (item.getType().equals("work")) {
                        c = 3;
                        break;
                    }
                    break;
            }
            if (c != 0) {
                if (c != 1) {
                    if (c != 2) {
                        if (c == 3) {
                            cdn.setWork(item.getKey());
                        }
                    } else if (autoMergeMessage.getPlaySingMode() != 104) {
                        cdn.setCaf(item.getKey());
                    }
                } else {
                    cdn.setAac(item.getKey());
                }
            } else {
                cdn.setCover(item.getKey());
            }
        }
        return cdn;
    }

    /**
     * Builds the whole upload pipeline. The stages run in the order written, so the upload info is
     * stored on the business and the items are sorted before any file upload starts.
     */
    public Observable<Double> buildUploadChain() {
        Observable observable;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2779, new Class[0], Observable.class);
        if (proxy.isSupported) {
            observable = (Observable) proxy.result;
        } else {
            // Fetches upload info for the business's params; this first function turns the
            // response into its item list.
            observable = ServiceLocator.getInstance().getService(UploadAPI.class).getUploadInfo(this.business.getUploadParams()).d(new Func1<UploadInfoModel, List<Item>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public List<Item> toItemList(UploadInfoModel uploadInfoModel) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{uploadInfoModel}, this, changeQuickRedirect, false, 2788, new Class[]{UploadInfoModel.class}, List.class);
                    if (proxy2.isSupported) {
                        return (List) proxy2.result;
                    }
                    // The model is stored on the business before the item list is returned.
                    ImMixUploadTask2.this.business.setUploadInfoModel(uploadInfoModel);
                    return uploadInfoModel.getUploadInfoList();
                }

                @Override
                public List<Item> call(UploadInfoModel uploadInfoModel) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{uploadInfoModel}, this, changeQuickRedirect, false, 2789, new Class[]{Object.class}, Object.class);
                    if (proxy2.isSupported) {
                        return (List) proxy2.result;
                    }
                    return toItemList(uploadInfoModel);
                }
            }).a(new Func1<List<Item>, Observable<Item>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<Item> flattenItems(List<Item> list) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2786, new Class[]{List.class}, Observable.class);
                    if (proxy2.isSupported) {
                        return (Observable) proxy2.result;
                    }
                    // Sorts in place by Item's own ordering, so both buildCdn and the emitted
                    // items see that order.
                    Collections.sort(list);
                    CLog.d("upload--Task", "uploadInfoModels:" + list);
                    ConfigModel configModel = new ConfigModel();
                    configModel.setCdn(ImMixUploadTask2.this.buildCdn(ImMixUploadTask2.this.business.getAutoMergeMessage(), list));
                    // Emits the sorted items one at a time, so each item gets its own upload
                    // stream in the next stage.
                    return Observable.a(list);
                }

                @Override
                public Observable<Item> call(List<Item> list) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2787, new Class[]{Object.class}, Object.class);
                    if (proxy2.isSupported) {
                        return (Observable) proxy2.result;
                    }
                    return flattenItems(list);
                }
            }).a(new Func1<Item, Observable<UploadItemProgress>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<UploadItemProgress> uploadItem(final Item item) {
                    Observable<UploadItemProgress> observable2;
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2782, new Class[]{Item.class}, Observable.class);
                    if (proxy2.isSupported) {
                        return (Observable) proxy2.result;
                    }
                    CLog.d("upload--Task", "开始七牛上传：" + item.toString());
                    // The weighting step calls getItemFile again for the same item, and the file
                    // size used for weighting comes from that second lookup.
                    final File file = ImMixUploadTask2.this.business.getItemFile(item);
                    if (file == null || !file.exists() || file.length() <= 0) {
                        // Only a missing work file fails the upload; other missing files are skipped
                        char c = 65535;
                        switch (item.getType().hashCode()) {
                            case 94852023:
                                if (item.getType().equals("cover")) {
                                    c = 3;
                                    break;
                                }
                                break;
                            case 96323:
                                if (item.getType().equals("aac")) {
                                    c = 2;
                                    break;
                                }
                                break;
                            case 98248:
                                if (item.getType().equals("caf")) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case 3655441:
                                if (item.getType().equals("work")) {
                                    c = 0;
                                    break;
                                }
                                break;
                        }
                        // c stays 65535 for unknown types too, so they are also skipped; only work
                        // reaches the failure branch below.
                        if (c != 0) {
                            CLog.e("upload--Task", "要上传的文件不存在--跳过此文件 : " + file);
                            return Observable.h();
                        }
                        CLog.e("upload--Task", "要上传的文件不存在--上传失败 : " + file);
                        // For a missing or empty work file, the user sees a long Toast with the
                        // file name and the stream carries an UploadException.
                        Toast.makeText(ArmsUtils.getContext(), "文件不存在或大小为0：" + file.getName(), 1).show();
                        return Observable.a(new UploadException("要上传的文件不存在或大小为0"));
                    }
                    // Uploads the file under the item's key with its token, passing this task in
                    // as well; each Double the uploader emits is wrapped together with the item.
                    observable2 = QiniuUploader.getInstance().createUploadObservable(ImMixUploadTask2.this, file, item.getKey(), item.getToken()).d(new Func1<Double, UploadItemProgress>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public UploadItemProgress toProgress(Double d) {
                            PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 2784, new Class[]{Double.class}, UploadItemProgress.class);
                            return proxy3.isSupported ? (UploadItemProgress) proxy3.result : new UploadItemProgress(item, d.doubleValue());
                        }

                        @Override
                        public UploadItemProgress call(Double d) {
                            PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 2785, new Class[]{Object.class}, Object.class);
                            if (proxy3.isSupported) {
                                return (UploadItemProgress) proxy3.result;
                            }
                            return toProgress(d);
                        }
                    });
                    return observable2;
                }

                @Override
                public Observable<UploadItemProgress> call(Item item) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2783, new Class[]{Object.class}, Object.class);
                    if (proxy2.isSupported) {
                        return (Observable) proxy2.result;
                    }
                    return uploadItem(item);
                }
            }).d(new Func1<UploadItemProgress, Double>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Double toWeight(UploadItemProgress uploadItemProgress) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{uploadItemProgress}, this, changeQuickRedirect, false, 2780, new Class[]{UploadItemProgress.class}, Double.class);
                    if (proxy2.isSupported) {
                        return (Double) proxy2.result;
                    }
                    // Converts one item's progress into the overall fraction with
                    // computeTypeWeight, using the item's type and a fresh file lookup. Example:
                    // an aac item at progress 0.5, with aac at 300 and cover at 100 of 1000 total
                    // bytes, gives 0.075 + 0.5 + 0.05 = 0.625.
                    double d = uploadItemProgress.progress;
                    File file = ImMixUploadTask2.this.business.getItemFile(uploadItemProgress.item);
                    return Double.valueOf(ImMixUploadTask2.this.computeTypeWeight(uploadItemProgress.item.getType(), file, d));
                }

                @Override
                public Double call(UploadItemProgress uploadItemProgress) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{uploadItemProgress}, this, changeQuickRedirect, false, 2781, new Class[]{Object.class}, Object.class);
                    if (proxy2.isSupported) {
                        return (Double) proxy2.result;
                    }
                    return toWeight(uploadItemProgress);
                }
            });
        }
        return observable;
    }
}
