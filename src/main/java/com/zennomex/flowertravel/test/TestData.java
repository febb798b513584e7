/*
 * Builds in-memory sample data: labels, topics, weather entries, friends, comments, posts, trips
 * and a post list wrapped in NetListData. Each method creates new objects on every call and fills
 * their fields from the loop index. Image and avatar addresses come from the two shared public
 * arrays img and icon, picked by fixed index or by i%3 and i%5 so the values cycle. No other state
 * is shared, and the methods can be called in any order.
 */
package com.zennomex.flowertravel.test;

import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.bean.Friend;
import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.bean.Label;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.Post;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.bean.Weather;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.square.bean.PostListNetData;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.zennomex.flowertravel.trip.bean.TripLocation;

import java.util.ArrayList;
import java.util.List;

public class TestData {
    /**
     * Image addresses; testPost uses entries 0 to 4, and testTrip uses entry 6 and then i%5, which
     * stays in 0 to 4.
     */
    public static String[] img = {
            "http://p1-q.mafengwo.net/s10/M00/EE/2F/wKgBZ1l3q2eAJwHiAAudtRBr0P004.jpeg?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://b1-q.mafengwo.net/s17/M00/72/E0/CoUBXmAIe5-AKe0AAAXjgbFbXwE111.JPG?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://b1-q.mafengwo.net/s10/M00/EE/30/wKgBZ1l3q2uAJRnDAAcivelKc0Y20.jpeg?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://n1-q.mafengwo.net/s10/M00/EE/80/wKgBZ1l3r5SANcZsAB0lYYUDZBg33.jpeg?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://n1-q.mafengwo.net/s17/M00/54/DE/CoUBXmAH9AGAWVtKABIslklqrzg193.JPG?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://n1-q.mafengwo.net/s16/M00/70/CF/CoUBUmAIZGSANHTGAAxNbMG4w_A606.JPG?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://p1-q.mafengwo.net/s16/M00/53/54/CoUBUmAH8_KAD9dAAAmsPIKjtHk475.JPG?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://b1-q.mafengwo.net/s16/M00/51/D1/CoUBUmAH8EKAZMAEAA9Tcwpl-5Y379.JPG?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://p1-q.mafengwo.net/s17/M00/53/B5/CoUBXmAH8UuAGyB-ABEUeYUvEH8080.JPG?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
            "http://n1-q.mafengwo.net/s10/M00/0D/9A/wKgBZ1mVnYOAZPQsAAlamgq7E3424.jpeg?imageMogr2%2Fthumbnail%2F1360x%2Fstrip%2Fquality%2F90",
    };
    /**
     * Avatar addresses picked by icon[i%3], so i=1 gives icon[1], i=2 gives icon[2] and i=3 wraps
     * back to icon[0].
     */
    public static String[] icon = {
            "http://img2.woyaogexing.com/2021/01/28/84de3e0c14ff42fbb479527062e5b4ce!400x400.jpeg",
            "http://n1-q.mafengwo.net/s10/M00/E1/82/wKgBZ1onj8OAGd7TAA0yyhJUplI62.jpeg?imageMogr2%2Fthumbnail%2F%21200x200r%2Fgravity%2FCenter%2Fcrop%2F%21200x200%2Fquality%2F90",
            "https://n1-q.mafengwo.net/s6/M00/13/05/wKgB4lOPAquAU-J0AAEmZertm2g85.jpeg?imageMogr2%2Fthumbnail%2F%21200x200r%2Fgravity%2FCenter%2Fcrop%2F%21200x200%2Fquality%2F90",
    };
    /**
     * The loop runs i from 1 to 9, so nine labels come back with sid "1" to "9" and the index
     * appended to the name.
     */
    public static List<Label> testLabel(){
        List<Label> labels = new ArrayList<>();
        for (int i=1;i<10;i++){
            Label label = new Label();
            label.sid = ""+i;
            label.name = "标签"+i;
            labels.add(label);
        }
        return labels;
    }

    /**
     * Nine topics; here sid is set as an int, while labels and friends use the index as a String.
     */
    public static List<Topic> testTopic(){
        List<Topic> topics = new ArrayList<>();
        for (int i=1;i<10;i++){
            Topic label = new Topic();
            label.sid = i;
            label.title = "# 话题"+i;
            topics.add(label);
        }
        return topics;
    }

    /**
     * Nine weather entries, numbered 1 to 9 like the labels.
     */
    public static List<Weather> testWeather(){
        List<Weather> weatherList = new ArrayList<>();
        for (int i=1;i<10;i++){
            Weather weather = new Weather();
            weather.sid = i;
            weather.name = "天气"+i;
            weatherList.add(weather);
        }
        return weatherList;
    }

    /**
     * Nine friends whose avatars cycle through the three icon entries.
     */
    public static List<Friend> testFriend(){
        List<Friend> friends = new ArrayList<>();
        for (int i=1;i<10;i++){
            Friend label = new Friend();
            label.sid = ""+i;
            label.name = "张三"+i;
            label.headImgUrl = icon[i%3];
            friends.add(label);
        }
        return friends;
    }

    /**
     * Returns the ten integers 0 to 9; only the count and the values are provided.
     */
    public static List<Integer> testNoteDetails(){
        List<Integer> strings = new ArrayList<>();
        for (int i=0;i<10;i++){
            strings.add(i);
        }
        return strings;
    }


    /**
     * Nine comments; isLike and type both come from i%2, so odd indexes get 1 and even ones get 0,
     * for example i=4 gives 0.
     */
    public static List<Comment> testComment(){
        List<Comment> comments = new ArrayList<>();
        for (int i=1;i<10;i++){
            Comment comment = new Comment();
            comment.sid = ""+i;
            comment.content = "哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈真好玩"+i;

            comment.coutentType = 0;
            comment.isLike = i%2;
            comment.likeNum = i;
            comment.time = i+"分钟前";
            comment.type = i%2;
            comment.user = new User();
            comment.user.sid=""+i;
            comment.user.name = "小仙女"+i;
            comment.user.headImg = icon[i%3];

            // The replied-to user and the single reminded user reuse the commenter's sid and
            // avatar, and only the name prefix differs.
            comment.reUser = new User();
            comment.reUser.sid=""+i;
            comment.reUser.name = "小帅哥"+i;
            comment.reUser.headImg = icon[i%3];
            comment.reminds = new ArrayList<>();
            User user = new User();
            user.sid=""+i;
            user.name = "小猫咪"+i;
            user.headImg = icon[i%3];
            comment.reminds.add(user);

            comments.add(comment);
        }
        return comments;
    }


    /**
     * The loop runs i from 1 to 29, giving 29 posts that all carry the same first five images and
     * the same location and weather.
     */
    public static List<Post> testPost(){
        List<Post> comments = new ArrayList<>();
        for (int i=1;i<30;i++){
            Post comment = new Post();
            comment.sid = ""+i;
            comment.content = "哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈真好玩"+i;
            comment.isLike = i%2;
            comment.time = i+"分钟前";
            comment.user = new User();
            comment.user.sid=""+i;
            comment.user.name = "小仙女"+i;
            comment.user.headImg = icon[i%3];

            comment.imgs = new ArrayList<>();
            comment.imgs.add(new Image(img[0]));
            comment.imgs.add(new Image(img[1]));
            comment.imgs.add(new Image(img[2]));
            comment.imgs.add(new Image(img[3]));
            comment.imgs.add(new Image(img[4]));

            comment.location = new Location();
            comment.location.name = "新疆维吾尔";
            comment.weather = "晴";
            comments.add(comment);
        }
        return comments;
    }

    /**
     * The list starts with a fixed entry: sid "0", type 1, image img[6].
     */
    public static List<Trip> testTrip(){
        List<Trip> comments = new ArrayList<>();
        Trip trip = new Trip();
        trip.sid = "0";
        trip.imgUrl = img[6];
        trip.title = "想去的地方";
        trip.type = 1;
        comments.add(trip);
        // Then 29 trips without a type, using img[i%5], so the list holds 30 trips in all; for
        // example i=7 takes img[2].
        for (int i=1;i<30;i++){
            trip = new Trip();
            trip.sid = ""+i;
            trip.imgUrl = img[i%5];
            trip.title = "标题哈哈真好玩"+i;
            comments.add(trip);
        }
        return comments;
    }

    public static List<TripLocation> testTripItemList(){
        List<TripLocation> itemLists = new ArrayList<>();
        for (int i=1;i<30;i++){

        }
        return itemLists;
    }


    /**
     * Builds 29 post entries in netListData.data; imgs stays empty while imgNum is always the same
     * fixed text.
     */
    public static NetListData<PostListNetData> testPostList(){
        NetListData<PostListNetData> netListData = new NetListData<>();
        netListData.data = new ArrayList<>();
        for (int i=1;i<30;i++){
            PostListNetData comment = new PostListNetData();
            comment.sid = ""+i;
            comment.content = "哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈真好玩"+i;
            comment.time = i+"分钟前";

            comment.imgs = new ArrayList<>();
            comment.imgNum = "共3张";
            // The index picks one of three lunar and year pairs: 1 to 9, 10 to 19 and 20 to 29;
            // for example i=15 takes the middle branch.
            if (i<10) {
                comment.lunar = "正月二十";
                comment.year = "庚子鼠年";
            }else if (i<20){
                comment.lunar = "正月三十";
                comment.year = "庚子鼠年";
            }else {
                comment.lunar = "正月四十";
                comment.year = "庚子牛年";
            }
            netListData.data.add(comment);
        }
        return netListData;
    }
}
