package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

//参数	类型	必填	描述	    示例
//evenType	string	是	1=创建角色,2=角色等级提升	1
//coinNumber	int	是	游戏货币数量	1000
//level	int	是	当前角色等级	1
//viplevel	int	是	VIP等级	0
//power	int	是	战力数值	0
//gameType	string	是	媒体来源类型(可不传)：2投放，3自然量	2
//serverId	string	是	区服ID	1
//serverName	string	是	区服名称	1区
//roleId	string	是	角色ID	2
//roleName	string	是	角色名	张三
//createTime	long	是	角色创建时间	1505971057
//lastUpgradeTime	long	是	角色当前等级达到时间	1505971057
//postionId	int	是	推广位	1
//price	string	是	付费金额	10
public class RoleInfoEntity implements JsonParseInterface {
    /**
     * Role event parsed from the game's JSON. Two keys differ from the fields: "level" fills
     * roleLevel and "lastUpgradeTime" fills upLevelTime.
     */
    private String evenType;//	string	是	1=创建角色,2=角色等级提升	1
    private int coinNumber;//	int	是	游戏货币数量	1000
    private int roleLevel;//	int	是	当前角色等级	1
    private int viplevel;//	int	是	VIP等级	0
    private int power;//	int	是	战力数值	0
    private String gameType;//	string	是	媒体来源类型(可不传)：2投放，3自然量	2
    private String serverId;//	string	是	区服ID	1
    private String serverName;//	string	是	区服名称	1区
    private String roleId;//	string	是	角色ID	2
    private String roleName;//	string	是	角色名	张三
    private long createTime;//	long	是	角色创建时间	1505971057
    private long upLevelTime;//	long	是	角色当前等级达到时间	1505971057
    private int postionId;//	int	是	推广位	1
    private String price;//	string	是	付费金额	10


    @Override
    public void parseJson(JSONObject jsonObject) {
        if(jsonObject != null) {
            // evenType is kept as the raw string ("1" or "2" in the table above) and is not
            // checked. A missing key gives "".
            evenType = jsonObject.optString("evenType");
            coinNumber = jsonObject.optInt("coinNumber");
            roleLevel = jsonObject.optInt("level");
            viplevel = jsonObject.optInt("viplevel");
            power = jsonObject.optInt("power");
            gameType = jsonObject.optString("gameType");
            serverId = jsonObject.optString("serverId");
            serverName = jsonObject.optString("serverName");
            roleId = jsonObject.optString("roleId");
            roleName = jsonObject.optString("roleName");
            // The times are read as long, so second-based values such as 1505971057 fit. A missing
            // key gives 0.
            createTime = jsonObject.optLong("createTime");
            upLevelTime = jsonObject.optLong("lastUpgradeTime");
            // The key keeps the "postionId" spelling.
            postionId = jsonObject.optInt("postionId");
            // optString turns a numeric price into text, so 10 becomes "10" and 10.5 becomes
            // "10.5".
            price = jsonObject.optString("price");

        }
    }

    public String getEvenType() {
        return evenType;
    }

    public String getGameType() {
        return gameType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getViplevel() {
        return viplevel;
    }

    public int getPower() {
        return power;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpLevelTime() {
        return upLevelTime;
    }

    public int getPostionId() {
        return postionId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * parseJson never fills productId or orderId, so their getters return null.
     */
    private String productId;//	string	商品ID
    private String orderId;//	string	订单号

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }
}
