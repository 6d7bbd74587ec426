/*
 * Carries one song's details as strings: ids, title and description, save path, media URL, cover
 * paths, singer, album, counts and scores. The fields are package-private and have no setters, so
 * only code in this package fills or reads them. SendMusicConfirmListener, for example, reads
 * songId, title, singer, savePath and both covers. Counts, money and scores are strings too, so
 * any arithmetic on them needs parsing first.
 */
package unnamed;

/**
 * 作品信息
 */
public final class SongInfo {

    /** 作品id */
    String songId;

    /** 类型id */
    String typeId;

    /** 用户id */
    String userId;

    /** 昵称 */
    String nickName;

    /** 标题 */
    String title;

    /** 歌曲描述 */
    String songDescn;

    /** 保存路径 */
    String savePath;

    /** 标签 */
    String tag;

    /** 浏览量 */
    String viewSum;

    /** 試听总数 */
    String trySum;

    /** 转发总数 */
    String shareSum;

    /** 下载总数 */
    String downloadSum;

    /** 收藏总数 */
    String collectSum;

    /** 创建时间 */
    String createTime;

    /** 状态 */
    String status;

    /** 金额 */
    String money;

    /** 评分值 */
    String valuationScore;

    /** 评分人数 */
    String valuationUser;

    /** 歌手 */
    String singer;

    /** 小图 */
    String smallCover;

    /** 大图 */
    String largeCover;

    /** 彩铃地址 */
    String coloringRingAddr;

    /** 歌曲风格 */
    String songStyle;

    /** 播放地址 */
    String mediaUrl;

    /** 所属专辑id */
    String songAlbumId;

    /** 专辑名称 */
    String albumTile;

    /* (非 Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
	public final String toString() {
	// Lists most fields twice, once as name= and once as getX()=, and both forms read the field
	// directly. mediaUrl does not appear. The text ends with the class, the hash code and Object's
	// own toString.
	return "SongInfo [songId=" + songId + ", typeId=" + typeId + ", userId=" + userId + ", nickName=" + nickName
		+ ", title=" + title + ", songDescn=" + songDescn + ", savePath=" + savePath + ", tag=" + tag
		+ ", viewSum=" + viewSum + ", trySum=" + trySum + ", shareSum=" + shareSum + ", downloadSum="
		+ downloadSum + ", collectSum=" + collectSum + ", createTime=" + createTime + ", status=" + status
		+ ", money=" + money + ", valuationScore=" + valuationScore + ", valuationUser=" + valuationUser
		+ ", singer=" + singer + ", smallCover=" + smallCover + ", largeCover=" + largeCover
		+ ", coloringRingAddr=" + coloringRingAddr + ", songStyle=" + songStyle + ", songAlbumId=" + songAlbumId
		+ ", albumTile=" + albumTile + ", getSongId()=" + songId + ", getTypeId()=" + typeId
		+ ", getUserId()=" + userId + ", getNickName()=" + nickName + ", getTitle()=" + title
		+ ", getSongDescn()=" + songDescn + ", getSavePath()=" + savePath + ", getTag()=" + tag
		+ ", getViewSum()=" + viewSum + ", getTrySum()=" + trySum + ", getShareSum()=" + shareSum
		+ ", getDownloadSum()=" + downloadSum + ", getCollectSum()=" + collectSum + ", getCreateTime()="
		+ createTime + ", getStatus()=" + status + ", getMoney()=" + money
		+ ", getValuationScore()=" + valuationScore + ", getValuationUser()=" + valuationUser
		+ ", getSinger()=" + singer + ", getSmallCover()=" + smallCover + ", getLargeCover()="
		+ largeCover + ", getColoringRingAddr()=" + coloringRingAddr + ", getSongStyle()="
		+ songStyle + ", getSongAlbumId()=" + songAlbumId + ", getAlbumTile()=" + albumTile
		+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString()
		+ "]";
    }
}
