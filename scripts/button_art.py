#!/usr/bin/python3
"""Writes the placeholder art of the image buttons that have no text: one solid shape with one short
word of what the button does, as PNGs in src/main/res/drawable-xxhdpi (3 px per dp).

Needs Debian's python3-pil and fonts-noto-cjk (Noto Sans CJK SC Bold). Run from anywhere:
    /usr/bin/python3 scripts/button_art.py
A selector or level-list in src/main/res/drawable names one of these PNGs per state.
"""
import os

from PIL import Image, ImageDraw, ImageFont

FONT = '/usr/share/fonts/opentype/noto/NotoSansCJK-Bold.ttc'
FONT_INDEX = 2  # Noto Sans CJK SC
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res', 'drawable-xxhdpi')
SCALE = 3    # xxhdpi
SUPER = 4    # drawn larger, then scaled down for smooth edges

# name, shape (oval, rect, round), width dp, height dp, colour, word
ART = [
    # music player and the floating music bar
    ('music_back', 'rect', 24, 24, '455A64', '返回'),
    ('music_loop_mode_list', 'oval', 40, 40, '42A5F5', '循环'),
    ('music_loop_mode_random', 'oval', 40, 40, 'AB47BC', '随机'),
    ('music_loop_mode_single', 'oval', 40, 40, 'FFA726', '单曲'),
    ('music_loop_mode_order', 'oval', 40, 40, '26A69A', '顺序'),
    ('music_previous_normal', 'oval', 40, 40, '5C6BC0', '上一首'),
    ('music_previous_disabled', 'oval', 40, 40, 'CFD8DC', '上一首'),
    ('music_play_start', 'oval', 40, 40, '31C27C', '播放'),
    ('music_play_pause', 'oval', 40, 40, 'FF8A65', '暂停'),
    ('music_play_loading', 'oval', 40, 40, 'B0BEC5', '加载'),
    ('music_next_normal', 'oval', 40, 40, '3949AB', '下一首'),
    ('music_next_disabled', 'oval', 40, 40, 'CFD8DC', '下一首'),
    ('music_list_normal', 'oval', 40, 40, '7E57C2', '列表'),
    ('music_list_disabled', 'oval', 40, 40, 'CFD8DC', '列表'),
    ('float_music_play', 'oval', 32, 32, '31C27C', '播放'),
    ('float_music_pause', 'oval', 32, 32, 'FF8A65', '暂停'),
    ('music_bar_next', 'rect', 32, 32, '546E7A', '下一首'),
    ('music_bar_list', 'rect', 32, 32, '78909C', '列表'),
    ('icon_sport_music', 'oval', 48, 48, '6293FF', '音乐'),
    ('icon_sport_music_no_space', 'oval', 48, 48, '4A7BE8', '音乐'),
    # sports live screens, the Sports tab, race and PK screens
    ('ic_sports_pause', 'oval', 24, 24, 'D861D1', '暂停'),
    ('sel_sports_map_state_continue', 'rect', 32, 32, '6293FF', '继续'),
    ('sel_sports_map_state_pause', 'rect', 32, 32, 'C1C1C1', '暂停'),
    ('ic_sports_switch_map', 'rect', 24, 24, '61D86F', '地图'),
    ('ic_sports_switch_main', 'rect', 24, 24, '61D88F', '数据'),
    ('ic_sports_voice_set', 'rect', 24, 24, '8261D8', '语音'),
    ('ic_sports_map_auto_move', 'rect', 24, 24, 'D861C9', '定位'),
    ('ic_sports_setting', 'rect', 24, 24, 'D8617E', '设置'),
    ('ic_sports_tip_close', 'rect', 24, 24, '6197D8', '关闭'),
    ('ic_sports_share_download', 'rect', 24, 24, '8B61D8', '保存'),
    ('ic_sports_share_weixin', 'rect', 24, 24, 'A7D861', '微信'),
    ('ic_sports_share_moments', 'rect', 24, 24, 'D87461', '朋友圈'),
    ('icon_race_info_modify', 'rect', 32, 32, '4F7DFF', '修改'),
    ('icon_race_qrcode', 'rect', 40, 40, '333333', '二维码'),
    ('like', 'oval', 24, 24, 'C8CED6', '点赞'),
    ('liked', 'oval', 24, 24, 'FF5A5F', '已赞'),
    ('icon_add_friends', 'rect', 24, 24, '3E8BFF', '添加'),
    ('nav_close_normal', 'rect', 24, 24, '4A4A4A', '清除'),
    ('nav_close_pressed', 'rect', 24, 24, '8A8A8A', '清除'),
    # Home, home adjust, QR scan, Me tab
    ('ic_home_scan', 'rect', 22, 22, '475669', '扫码'),
    ('ic_home_setup', 'oval', 22, 22, '475669', '调整'),
    ('btn_home_adjust_choice', 'oval', 24, 24, 'D3DCE6', '隐藏'),
    ('btn_home_adjust_choice_press', 'oval', 24, 24, '6293FF', '显示'),
    ('iv_flashlight_off', 'oval', 40, 40, '8C8C8C', '开灯'),
    ('iv_flashlight_on', 'oval', 40, 40, 'FFD666', '关灯'),
    ('common_msg_center', 'round', 22, 18, '666666', '消息'),
    # title bars: back and share; treadmill settings; devices, trends, feedback, sign-in
    ('ic_title_back', 'rect', 20, 20, '333333', '返回'),
    ('ic_nav_back_dark', 'rect', 24, 24, '61ABD8', '返回'),
    ('ic_nav_back_white', 'rect', 24, 24, '6177D8', '返回'),
    ('ic_title_share', 'oval', 20, 20, '333333', '分享'),
    ('wm_ic_share', 'oval', 20, 20, '39BE2F', '分享'),
    ('wm_ic_setting_normal', 'oval', 24, 24, '666666', '设置'),
    ('wm_ic_setting_pressed', 'oval', 24, 24, '333333', '设置'),
    ('my_device_add_small', 'oval', 24, 24, '7E5BD9', '添加'),
    ('btn_buy_normal', 'rect', 24, 24, '4F7DFF', '购买'),
    ('btn_buy_pressed', 'rect', 24, 24, '2F5DDF', '购买'),
    ('ic_chartlib_arrow_left', 'rect', 24, 24, '61BED8', '向前'),
    ('ic_chartlib_arrow_right', 'rect', 24, 24, 'D8D361', '向后'),
    ('add', 'oval', 32, 32, '6293FF', '添加'),
    ('send', 'oval', 32, 32, '52C41A', '发送'),
    ('login_password_show', 'rect', 20, 20, '6293FF', '显示'),
    ('login_password_hide', 'rect', 20, 20, '999999', '隐藏'),
]


def luminance(rgb):
    def channel(c):
        c /= 255.0
        return c / 12.92 if c <= 0.03928 else ((c + 0.055) / 1.055) ** 2.4
    r, g, b = (channel(c) for c in rgb)
    return 0.2126 * r + 0.7152 * g + 0.0722 * b


def text_colour(rgb):
    """White or dark grey, whichever stands out more from the shape's colour."""
    lum = luminance(rgb)
    dark = (0x22, 0x22, 0x22)
    return (255, 255, 255) if (1.05 / (lum + 0.05)) >= ((lum + 0.05) / (luminance(dark) + 0.05)) else dark


def draw(shape, width_dp, height_dp, colour, word):
    w, h = width_dp * SCALE * SUPER, height_dp * SCALE * SUPER
    rgb = tuple(int(colour[i:i + 2], 16) for i in (0, 2, 4))
    image = Image.new('RGBA', (w, h), rgb + (0,))
    pen = ImageDraw.Draw(image)
    if shape == 'oval':
        pen.ellipse((0, 0, w - 1, h - 1), fill=rgb)
        box_w, box_h = w * 0.72, h * 0.6
    elif shape == 'round':
        pen.rounded_rectangle((0, 0, w - 1, h - 1), radius=3 * SCALE * SUPER, fill=rgb)
        box_w, box_h = w * 0.84, h * 0.76
    else:
        pen.rectangle((0, 0, w - 1, h - 1), fill=rgb)
        box_w, box_h = w * 0.8, h * 0.7
    size = int(box_h)
    while True:
        font = ImageFont.truetype(FONT, size, index=FONT_INDEX)
        left, top, right, bottom = pen.textbbox((0, 0), word, font=font)
        if (right - left <= box_w and bottom - top <= box_h) or size <= 8:
            break
        size -= 1
    pen.text(((w - (right - left)) / 2 - left, (h - (bottom - top)) / 2 - top), word, font=font,
             fill=text_colour(rgb))
    return image.resize((w // SUPER, h // SUPER), Image.LANCZOS)


def main():
    os.makedirs(OUT, exist_ok=True)
    for name, shape, width_dp, height_dp, colour, word in ART:
        image = draw(shape, width_dp, height_dp, colour, word)
        image.quantize(64, method=Image.FASTOCTREE).save(os.path.join(OUT, name + '.png'), optimize=True)


if __name__ == '__main__':
    main()
