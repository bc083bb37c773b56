#!/usr/bin/env python3
"""Writes the game's data beside this script: "ud" (sprite and frame tables), "ur" (images) and
bin/gplus/ (the splash's images and sounds). The art is missing: every image is a blank
placeholder of one flat colour, and the sounds are silence. Run: python3 make_data.py"""
import os
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
CX, CY = 88, 104  # FarmScreen's screen centre: layout rows and panels are placed around it


def png(w, h, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + bytes.fromhex('%06x' % rgb) * w for _ in range(h))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


images = []   # (colour, w, h): each a flat colour, big enough for every region taken from it
sprites = []  # spriteTable rows: {image index or -1 for a layout template, x, y, w, h}


def image(colour, w, h):
    images.append((colour, w, h))
    return len(images) - 1


def sprite(img, w, h):
    row = (img, 0, 0, w, h)
    if row not in sprites:
        sprites.append(row)
    return sprites.index(row)


def part(img, w, h, dx=0, dy=0):
    """A drawn part, centred dx, dy from the point that the frame is drawn around."""
    return [sprite(img, w, h), dx, dy]


def box(img, x, y, w, h):
    """A part that covers the screen rectangle x, y, w, h in a frame drawn around the centre;
    img None makes it a layout template, a row of FarmScreen.getLayout."""
    return [sprite(-1 if img is None else img, w, h), x - CX + (w >> 1), y - CY + (h >> 1)]


GRASS = image(0x4a7a2c, 176, 208)
PANEL = image(0x6a8caf, 168, 156)
NOTE = image(0xf0e0b0, 136, 56)
SOIL = image(0x7a4a20, 24, 24)
WILD = image(0x505050, 24, 24)
LIGHT = image(0xffff00, 28, 28)
STAGES = [image(0x9acd32, 18, 18), image(0x228b22, 18, 18), image(0xff8c00, 18, 18)]
DIGIT = image(0x202020, 7, 10)
BUTTON = image(0x4060a0, 48, 22)
RED = image(0xff0000, 10, 10)
CYAN = image(0x00ffff, 10, 10)
MAGENTA = image(0xff00ff, 10, 10)
BUBBLE = image(0xffffff, 44, 18)
BLUE = image(0x0000ff, 8, 8)
PEST = image(0x000000, 12, 12)
GOLD = image(0xffd700, 24, 24)
SPROUT = image(0xc0ffc0, 14, 14)
TASKS = image(0x8a6aa8, 168, 156)

frames = {g: [] for g in range(10)}  # group -> states -> frames, each a flat list of parts


def frame(group, state, index, *parts):
    states = frames[group]
    while len(states) <= state:
        states.append([])
    while len(states[state]) <= index:
        states[state].append([])  # a frame that nothing draws stays empty
    states[state][index] = [n for p in parts for n in p]


def selected(*parts):
    return (part(LIGHT, 28, 28),) + parts


# (8,0,0) the farm: rows 0 the screen, 1-6 the bottom menu, 7-12 the date and time, 13-14 unused,
# 15-32 the plots, 33 the gold
BUTTONS = [(4 + 29 * i, 180, 26, 22) for i in range(6)]
DATE = [(4, 4, 32, 11), (40, 4, 16, 11), (60, 4, 16, 11), (84, 4, 16, 11), (104, 4, 16, 11),
        (124, 4, 16, 11)]
PLOTS = [(4 + 29 * (i % 6), 62 + 42 * (i // 6), 24, 24) for i in range(18)]
farm = [box(GRASS, 0, 0, 176, 208), box(None, 0, 0, 176, 208)]
farm += [box(None, *r) for r in BUTTONS + DATE + [(0, 0, 0, 0)] * 2 + PLOTS + [(4, 18, 48, 11)]]
frame(8, 0, 0, *farm)
frame(8, 0, 1, part(SOIL, 24, 24))
frame(8, 0, 2, *selected(part(SOIL, 24, 24)))
frame(8, 0, 3, part(WILD, 24, 24))
for level in range(9):  # plotFrame 4 + 6 * level + 2 * stage, plus 1 when selected
    for stage in range(3):
        crop = (part(SOIL, 24, 24), part(STAGES[stage], 6 + 6 * stage, 6 + 6 * stage))
        frame(8, 0, 4 + 6 * level + 2 * stage, *crop)
        frame(8, 0, 5 + 6 * level + 2 * stage, *selected(*crop))
for digit in range(10):
    frame(8, 0, 62 + digit, part(DIGIT, 7, 10))
for button in range(6):  # plain, then highlighted
    frame(8, 0, 74 + 2 * button, part(BUTTON, 26, 22))
    frame(8, 0, 75 + 2 * button, part(LIGHT, 26, 22), part(BUTTON, 20, 16))
frame(8, 0, 86, part(RED, 8, 8))
frame(8, 0, 87, part(CYAN, 10, 10))
frame(8, 0, 116, part(MAGENTA, 10, 10))
frame(8, 0, 118, part(BUBBLE, 44, 18))
frame(8, 0, 122, part(WILD, 8, 8))
frame(8, 0, 123, part(SOIL, 8, 8))
frame(8, 0, 124, part(BLUE, 6, 6, -20, 0))
# (8,1,0) the message box, (8,4,0) the task detail, (8,5,0) the notice box: row 1 holds the text
frame(8, 1, 0, box(NOTE, 20, 76, 136, 56), box(None, 20, 76, 136, 56), box(None, 26, 80, 124, 48))
for index, size in enumerate([12, 8, 4]):
    frame(8, 3, index, part(PEST, size, size))
frame(8, 3, 9, part(MAGENTA, 10, 10, 0, 0))
frame(8, 3, 13, part(SPROUT, 10, 10))
frame(8, 3, 14, part(SPROUT, 14, 14))
for index, size in enumerate([6, 10, 14]):
    frame(8, 3, 25 + index, part(GOLD, size, size))
frame(8, 3, 28, part(BUTTON, 48, 20))
for index, size in enumerate([12, 18, 24]):
    frame(8, 3, 29 + index, part(GOLD, size, size))
frame(8, 3, 36, part(GOLD, 6, 6))
frame(8, 3, 37, part(GOLD, 6, 6))
frame(8, 4, 0, box(TASKS, 8, 28, 160, 150), box(None, 8, 28, 160, 150), box(None, 14, 36, 148, 134))
frame(8, 5, 0, box(NOTE, 28, 84, 120, 40), box(None, 28, 84, 120, 40), box(None, 32, 84, 112, 40))
# (3,0,0) the system menu: rows 1-4 its labels
frame(3, 0, 0, box(PANEL, 40, 40, 96, 128), box(None, 40, 40, 96, 128),
      *[box(None, 48, 52 + 28 * i, 80, 20) for i in range(4)])
# (9,0,0) shop, (9,1,0) seed bag, (9,2,0) sold list: rows 2-17 four lines of name, icon, rate or
# amount, price or amount; 18 the gold, 19 the button. (9,4,0) the task list: rows 2-9.
panel = [box(PANEL, 4, 24, 168, 156), box(None, 4, 24, 168, 156), box(None, 8, 28, 160, 14)]
lines = [box(None, x, 46 + 26 * line, w, 13) for line in range(4)
         for x, w in ((10, 44), (56, 13), (80, 30), (122, 30))]
foot = [box(None, 10, 156, 48, 11), box(None, 118, 152, 48, 20)]
frame(9, 0, 0, *panel + lines + foot)
frame(9, 1, 0, *panel + lines)
frame(9, 2, 0, *panel + lines + foot)
frame(9, 3, 0, box(NOTE, 56, 90, 64, 28), box(None, 76, 98, 24, 11))
frame(9, 4, 0, box(TASKS, 4, 24, 168, 156), *panel[1:] + [box(None, x, 46 + 26 * line, w, 13) for line in range(4)
                         for x, w in ((14, 90), (110, 50))])


def shorts(values):
    return struct.pack('>%dh' % (len(values) + 1), len(values), *values)


ud = struct.pack('>h', len(sprites)) + b''.join(shorts(row) for row in sprites)
ud += struct.pack('>h', len(frames))
for group in range(len(frames)):
    ud += struct.pack('>h', len(frames[group]))
    for state in frames[group]:
        ud += struct.pack('>h', len(state)) + b''.join(shorts(f) for f in state)
ur = struct.pack('>hh', len(images), len(images))
for index, (colour, w, h) in enumerate(images):
    data = png(w, h, colour)
    ur += struct.pack('>hi', index, len(data)) + data
gplus = {'star.png': png(20, 10, 0xffd700), 'gameLogo.png': png(120, 50, 0x4a7a2c),
         'soundAsk.png': png(176, 30, 0x6a8caf), 'bg.png': png(176, 220, 0x000040),
         'logo51.png': png(28, 14, 0xff8c00), 'logo52.png': png(28, 14, 0x9acd32),
         'logoo.png': png(40, 40, 0xf0e0b0)}
for index in range(6):
    gplus['logo%d.png' % index] = png(28, 28, [0xff8c00, 0x9acd32, 0xf0e0b0, 0x7a4a20,
                                               0x228b22, 0xffd700][index])
gplus['sound1.mid'] = b'MThd' + struct.pack('>ihhh', 6, 0, 1, 96) + b'MTrk' + struct.pack(
    '>i', 4) + b'\0\xff\x2f\0'
gplus['sound1.wav'] = (b'RIFF' + struct.pack('<i', 36 + 800) + b'WAVEfmt ' + struct.pack(
    '<ihhiihh', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<i', 800) + b'\x80' * 800)
gplus['sound1.mp3'] = b'\xff\xfb\x90\x00' + b'\0' * 413  # one silent MPEG-1 layer III frame
os.makedirs(os.path.join(HERE, 'bin', 'gplus'), exist_ok=True)
for name, data in [('ud', ud), ('ur', ur)] + [('bin/gplus/' + n, d) for n, d in gplus.items()]:
    with open(os.path.join(HERE, name), 'wb') as out:
        out.write(data)
